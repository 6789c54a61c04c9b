/*
 * Copies one file to a destination on a background thread while a blocking progress dialog is
 * shown, then reports the outcome in a toast. AsyncTask calls onPreExecute, doInBackground and
 * onPostExecute in that order, so the dialog exists before the result handler dismisses it.
 */
package com.dalnodor.shareapk.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalnodor.shareapk.util.FileUtils;

import java.io.File;

public final class SaveFileTask extends AsyncTask {

    private final Context context;
    private final File source, destination;
    private final String fileName;
    private ProgressDialog progressDialog;

    public SaveFileTask(Context context, String fileName, File source,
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
        progressDialog.setTitle("Save " + fileName);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object... fileName) {
        return FileUtils.copyFile(source, destination);
    }

    // can use UI thread here
    @Override
    protected final void onPostExecute(final Object result) {
        // With raw AsyncTask types, the Boolean from FileUtils.copyFile arrives as Object and is
        // cast back.
        Boolean res = (Boolean) result;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (res) {
            FileUtils.showToast(context, "Saved.");
        } else {
            FileUtils.showToast(context, "Failed to save file.");
        }
    }
}
