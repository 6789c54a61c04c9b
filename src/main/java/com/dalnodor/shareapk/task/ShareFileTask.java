/*
 * Copies a file to a destination in the background and, on success, offers it to other apps
 * through a share chooser. The progress dialog is created in onPreExecute, and the copy returns a
 * Boolean from FileUtils.copyFile. onPostExecute then turns the copied file into a content URI
 * before launching the chooser. If the copy fails, only a toast is shown.
 */
package com.dalnodor.shareapk.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.dalnodor.shareapk.util.FileUtils;

import java.io.File;

public final class ShareFileTask extends AsyncTask {

    private final Context context;
    private final File source, destination;
    private final String fileName;
    private ProgressDialog progressDialog;

    public ShareFileTask(Context context, String fileName, File source,
                         File destination) {
        this.fileName = fileName;
        this.context = context;
        this.source = source;
        this.destination = destination;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return FileUtils.copyFile(source, destination);
    }

    // can use UI thread here
    @Override
    protected final void onPostExecute(final Object result) {
        Boolean res = (Boolean) result;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (res) {
            final Intent intent = new Intent(
                    android.content.Intent.ACTION_SEND);
            intent.setType("*/*");

            // FileProvider needs this authority to match a declared provider and the destination
            // to lie in one of its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            final Uri fileUri = FileProvider.getUriForFile(context,
                    "com.dalnodor.shareapk.provider", destination);

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Lets the app picked in the chooser read the content URI without holding its own
            // storage permission.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            context.startActivity(Intent.createChooser(intent, "Share "
                    + fileName + " via..."));

        } else {
            FileUtils.showToast(context, "Failed to share file");
        }
    }
}
