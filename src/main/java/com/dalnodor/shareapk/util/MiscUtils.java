/*
 * Groups a public category array, a date formatter and a centered toast helper as static members.
 */
package com.dalnodor.shareapk.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MiscUtils extends Activity {

    public static String[] categories = {"Insurance", "Loans", "Mortage", "Attorney", "Credit"};

    public static String formatDate(long time) {
        // Uses the default time zone and locale and writes day.month.year, with a two-digit day
        // and month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        return sdf.format(new Date(time));
    }

    /**
     * Shows the same centered long toast as FileUtils.showToast, with the arguments in reverse
     * order.
     */
    public static void showToast(String message, Context context) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
