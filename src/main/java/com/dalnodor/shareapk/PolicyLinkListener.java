/*
 * On a click in the About screen, opens this app's policy web page. The address is a fixed prefix
 * plus the package name, handed to whatever app handles ACTION_VIEW.
 */
package com.dalnodor.shareapk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PolicyLinkListener implements View.OnClickListener
{
	final AboutActivity activity;

	PolicyLinkListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Context context = activity;
		String url = "https://studio.example/policy/" + context.getPackageName();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(web);
	}
}
