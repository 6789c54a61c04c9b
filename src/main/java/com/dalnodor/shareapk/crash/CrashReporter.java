/*
 * Turns an uncaught exception into an emailed crash report, then passes the exception on. The
 * constructor captures whichever default handler is set at that moment. uncaughtException formats
 * the exception and its direct cause, writes the text to the private file stack.trace and reads it
 * back. It then puts the device details from getDeviceInfo in front of the report and opens a send
 * chooser. The captured handler receives the exception last, after the chooser has been started.
 */
package com.dalnodor.shareapk.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalnodor.shareapk.R;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Activity activity = null;
    /**
     * Holds the handler that was the default when this object was built, so the crash still
     * reaches it afterwards.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    /**
     * Constant true, so the report block in uncaughtException always runs.
     */
    private final boolean enabled = true;

    public CrashReporter(Activity activity) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        String traceFileName = "stack.trace";
        String title = activity.getResources().getString(R.string.app_name) + " has "
                + "crashed, send report?";
        // For an exception with three frames and no cause, the report is the exception line, three
        // indented frame lines and a closing rule, then a cause header with an empty body.
        String stackTrace = e.toString() + "\n\n";
        stackTrace += "--------- Stack trace ---------\n\n";
        for (int i = 0; i < trace.length; i++)
            stackTrace += " " + trace[i].toString() + "\n";
        stackTrace += "-------------------------------\n\n";
        stackTrace += "--------- Cause ---------\n\n";
        // Only the direct cause is included; deeper causes in the chain are not walked.
        Throwable cause = e.getCause();
        if (cause != null) {
            stackTrace += cause.toString() + "\n\n";
            trace = cause.getStackTrace();
            for (int i = 0; i < trace.length; i++)
                stackTrace += " " + trace[i].toString() + "\n";
        }
        stackTrace += "-------------------------------\n\n";
        // A write failure is ignored, and a missing file then makes the read below throw, which
        // skips the email step.
        try (FileOutputStream traceStream = activity.openFileOutput(traceFileName,
                    Context.MODE_PRIVATE)) {
            traceStream.write(stackTrace.getBytes());
        } catch (IOException ioe) {
        }
        if (enabled) {
            String error = "";
            // The email body is rebuilt from the file line by line, with a newline restored after
            // each line.
            try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(activity.openFileInput(
                                traceFileName)))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    error += line + "\n";
                }

                StringBuilder message = new StringBuilder();
                String subject = "Error report for "
                        + activity.getResources().getString(R.string.app_name);

                message.append(getDeviceInfo());
                message.append("\n");
                message.append(error);
                message.append("\n\n");
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                final String emailAddress = activity.getString(R.string.email_address);
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
                intent.putExtra(android.content.Intent.EXTRA_TEXT, message.toString());
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intent.setType("message/rfc822");
                activity.startActivity(Intent.createChooser(intent, title));

                // The trace file is deleted only after the chooser is started; an IOException on
                // the read path leaves it on disk.
                activity.deleteFile(traceFileName);
            } catch (IOException ioe) {
            }
        }
        // Delegation comes last, so the chooser request is issued before the previous handler
        // runs.
        defaultHandler.uncaughtException(t, e);
    }

    /**
     * Collects the app version name and the platform build fields as one "Label: value" line each.
     * The version line is left out when the package lookup throws NameNotFoundException.
     */
    private String getDeviceInfo() {
        StringBuilder device = new StringBuilder();
        try {
            final PackageInfo pi = activity.getApplicationContext().
                    getPackageManager().
                    getPackageInfo(activity.getPackageName(), 0);
            final String version = pi.versionName;
            device.append("Version: ");
            device.append(version).append("\n");
        } catch (final PackageManager.NameNotFoundException e) {
        }

        device.append("Release: ").append(Build.VERSION.RELEASE).append("\n");
        device.append("Brand: ").append(Build.BRAND).append("\n");
        device.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        device.append("Model: ").append(Build.MODEL).append("\n");

        return device.toString();
    }
}
