package com.dalnodor.shareapk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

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
        long day = 24L * 60 * 60 * 1000;
        Device.installApp("org.example.notes", "Notes", 300 * 1024, 1700000000000L, false);
        Device.installApp("org.example.camera", "Camera Plus", 3 * 1024 * 1024, 1700000000000L + 30 * day, false);
        Device.installApp("org.example.chess", "Chess", 1536 * 1024, 1700000000000L + 60 * day, false);
        Device.installApp("android.example.settings", "Settings", 2 * 1024 * 1024, 1600000000000L, true);
        Device.installApp("android.example.phone", "Phone", 700 * 1024, 1600000000000L, true);
        Device.installStore();

        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idleUntil(() -> activity.activeAdapter != null);
        Device.idleUntil(() -> activity.interstitialAd != null);

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + activity.getActionBar().getTitle() + " | " + activity.getActionBar().getSubtitle());
        ListView rows = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("  " + text(row, R.id.tvName) + " | " + text(row, R.id.tvPackageName) + " | " + text(row, R.id.tvSize)
                    + " | " + text(row, R.id.tvVersionName) + " | " + text(row, R.id.tvInstallDate));
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("No screenshot on this machine: " + e);
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
