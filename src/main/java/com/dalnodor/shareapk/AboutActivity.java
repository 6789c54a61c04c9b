/*
 * Shows the about screen: the manifest's version name after "Version " (just "Version " when the
 * package can't be read), and a policy line whose taps go to PolicyLinkListener.
 */
package com.dalnodor.shareapk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalnodor.shareapk.util.AppVersion;

public class AboutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		TextView version = (TextView) findViewById(R.id.tvVersion);
		version.setText("Version " + AppVersion.getAppVersion(this));
		findViewById(R.id.tvPolicy).setOnClickListener(new PolicyLinkListener(this));
	}
}
