/*
 * Provides file helpers for the save and share tasks: a save folder under external storage, a file
 * copy with a forced sync, and a centered long toast. copyFile opens the source and hands the
 * stream to writeStream, which owns the destination stream. Both report failure by returning false
 * rather than throwing.
 */
package com.dalnodor.shareapk.util;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnodor.shareapk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /**
     * Resolved once when the class loads and reused by every call.
     */
    private static File externalDir = Environment.getExternalStorageDirectory();

    public static String getSaveDirectory(Context context) {
        String saveDir = externalDir.getAbsolutePath() + "/"
                + context.getString(R.string.save_dir);
        File data = new File(saveDir);
        if (!data.exists()) {
            data.mkdirs();
        }
        return data.getAbsolutePath();
    }

    public static boolean copyFile(File source, File destination) {
        boolean result = false;
        try {
            InputStream is = new FileInputStream(source);
            try {
                // writeStream does not close the input; this finally does, even when the copy
                // fails.
                result = writeStream(is, destination);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    private static boolean writeStream(InputStream is, File dst) {
        try {
            if (dst.exists()) {
                dst.delete();
            }
            FileOutputStream os = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte file takes reads
                // of 4096, 4096 and 1808 bytes.
                for (; ; ) {
                    int len = is.read(buf);
                    if (len < 0) {
                        break;
                    }
                    os.write(buf, 0, len);
                }
                return true;
            } finally {
                os.flush();
                try {
                    // Forces the written bytes to the storage device before closing; a sync
                    // failure is ignored and does not change the result.
                    os.getFD().sync();
                } catch (IOException e) {
                }
                // If flush or close throws here, that exception replaces the pending return true,
                // is caught below, and the method returns false.
                os.close();
            }
        } catch (IOException e) {
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
