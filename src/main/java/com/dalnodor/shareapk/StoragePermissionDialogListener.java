/*
 * OK handler for the storage rationale dialog. It requests write and read external storage
 * together under code 118, the code MainActivity's onRequestPermissionsResult handles.
 */
package com.dalnodor.shareapk;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StoragePermissionDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	StoragePermissionDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 118);
	}
}
