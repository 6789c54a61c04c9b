package com.dalnodor.shareapk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Robolectric device that the app runs on in the start and the tests: installed apps with their
 * APK files, and the store app's billing service.
 */
public final class Device {

    static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    /** Installs an app whose APK file holds the given number of bytes, last modified at the given time. */
    public static PackageInfo installApp(String packageName, String label, int apkBytes, long installTime, boolean system) throws IOException {
        // Each app gets its own temporary directory, so APK file names never clash.
        File apk = new File(Files.createTempDirectory("apps").toFile(), packageName + ".apk");
        // A file of apkBytes zero bytes; 300 * 1024 gives a 307200-byte file.
        Files.write(apk.toPath(), new byte[apkBytes]);
        apk.setLastModified(installTime);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The version follows the label length: "Camera Plus" has 11 characters, so "2.11".
        info.versionName = "2." + label.length();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Installs three user apps (Notes, Camera Plus, Chess: oldest to newest) and two system apps. */
    public static void installSampleApps() throws IOException {
        // The 24L keeps the arithmetic in long; 60 * day is 5184000000 ms, past the int range.
        long day = 24L * 60 * 60 * 1000;
        installApp("org.example.notes", "Notes", 300 * 1024, 1700000000000L, false);
        // Thirty and sixty days after Notes, which makes Notes, Camera Plus, Chess oldest to
        // newest.
        installApp("org.example.camera", "Camera Plus", 3 * 1024 * 1024, 1700000000000L + 30 * day, false);
        installApp("org.example.chess", "Chess", 1536 * 1024, 1700000000000L + 60 * day, false);
        installApp("android.example.settings", "Settings", 2 * 1024 * 1024, 1600000000000L, true);
        installApp("android.example.phone", "Phone", 700 * 1024, 1600000000000L, true);
    }

    /** Installs the store app with its billing service, which the app binds by intent. */
    public static StoreBillingService installStore() throws IOException {
        installApp("com.android.vending", "Store", 4096, 1600000000000L, true);
        Application application = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(application.getPackageManager()).addIntentFilterForService(component, new IntentFilter(BILLING_ACTION));
        StoreBillingService store = new StoreBillingService();
        // Binding connects only for an intent with this action and this package, which the app's
        // own bind intent has to match.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BILLING_ACTION).setPackage("com.android.vending"), component, store);
        return store;
    }

    /** Launches the app, as the device's launcher does, and waits until its list has loaded. */
    public static MainActivity launch() throws InterruptedException {
        // Replaces any earlier default handler; an uncaught exception on another thread is only
        // printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is not checked: after ten seconds the activity comes back even if its list
        // never loaded.
        idleUntil(() -> activity.activeAdapter != null);
        return activity;
    }

    /** Lays the screen out at phone size and gives the rows the list shows. */
    public static List<View> rows(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Without a measure and layout pass the list has no child views.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        ListView list = activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        // Only rows that fit on the laid-out screen are children; rows further down are left out.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The text a row shows in the view with the given id. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while background work goes on; false after ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep each make at least ten seconds; the sleep lets background
        // threads post their work.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
