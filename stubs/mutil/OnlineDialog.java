package mutil;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for the mutil library's OnlineDialog: fetches the text at a URL off the main thread and,
 * when some came, shows it in a dialog on the activity; a failed fetch shows nothing.
 */
public final class OnlineDialog {

    public static void show(Activity activity, String url) {
        new Thread(() -> {
            String text = fetch(url);
            if (text == null || text.trim().isEmpty()) return;
            activity.runOnUiThread(() -> {
                if (!activity.isFinishing())
                    new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
            });
        }).start();
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : null;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
