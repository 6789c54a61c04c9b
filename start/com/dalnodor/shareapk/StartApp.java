/*
 * Runs the app once on a Robolectric device and reports what it shows. It grants storage
 * permissions, installs five sample apps and the store's billing service through Device, and
 * launches MainActivity. It then prints the action bar and the laid-out rows and draws the screen
 * to a PNG.
 */
package com.dalnodor.shareapk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start: the app on a Robolectric device with sample apps and the store's billing service. Prints
 * what the screen shows and writes target/screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device.installSampleApps();
        Device.installStore();

        MainActivity activity = Device.launch();
        // Also waits for the interstitial ad, but idleUntil's false after ten seconds is ignored,
        // so the run goes on without one.
        Device.idleUntil(() -> activity.interstitialAd != null);

        // rows() lays the screen out at 1080x1920 first, and only the rows the ListView holds as
        // children after that layout are printed.
        List<View> rows = Device.rows(activity);
        System.out.println("Screen: " + activity.getActionBar().getTitle() + " | " + activity.getActionBar().getSubtitle());
        for (View row : rows) {
            System.out.println("  " + Device.text(row, R.id.tvName) + " | " + Device.text(row, R.id.tvPackageName) + " | " + Device.text(row, R.id.tvSize)
                    + " | " + Device.text(row, R.id.tvVersionName) + " | " + Device.text(row, R.id.tvInstallDate));
        }
        // Native graphics may fail to load on some machines, and a RuntimeException or
        // LinkageError then prints a note instead of failing the run.
        try {
            // The bitmap matches the 1080x1920 layout that rows() applied.
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("No screenshot on this machine: " + e);
        }
    }
}
