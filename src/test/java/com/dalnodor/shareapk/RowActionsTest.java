/*
 * Robolectric tests of each row's buttons (save, share, uninstall, icon, package name), of the
 * storage permission request, and of the crash handler. setUp installs the sample apps, and tap
 * finds a row by its shown name and clicks one of its views. launchWithStorage grants storage
 * access before launch for the tests that write files. A plain Device.launch starts without it, so
 * the activity asks for it at start.
 */
package com.dalnodor.shareapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import com.dalnodor.shareapk.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/** The row actions, the storage permission and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The permissions the activity requests, in this order; the tests compare the request's array
     * with it.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        Device.installSampleApps();
    }

    private MainActivity launchWithStorage() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        return Device.launch();
    }

    /**
     * Searches the rows Device.rows returns and fails with the app's name when none matches.
     */
    private static void tap(MainActivity activity, String app, int view) {
        for (View row : Device.rows(activity)) {
            if (Device.text(row, R.id.tvName).equals(app)) {
                row.findViewById(view).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + app);
    }

    @Test
    public void saveCopiesTheApkIntoTheSaveFolder() throws Exception {
        MainActivity activity = launchWithStorage();

        // Saving shows a progress dialog, copies in the background and ends with a "Saved." toast
        // and the dialog dismissed. The copy equals the sample apk, 300 * 1024 = 307200 bytes.
        tap(activity, "Notes", R.id.bSave);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(Device.idleUntil(() -> "Saved.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        assertEquals(300 * 1024, new File(FileUtils.getSaveDirectory(activity), "Notes.apk").length());
    }

    @Test
    public void storagePermissionIsAskedForWithRationaleAndMakesTheSaveFolderWhenGranted() throws Exception {
        MainActivity activity = Device.launch();
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        // The start-up request uses code 118, and the rationale path below must reuse it.
        assertEquals(118, atStart.requestCode);
        assertArrayEquals(STORAGE, atStart.requestedPermissions);

        // With a rationale due for the read permission, save shows the rationale dialog. Its
        // positive button makes a new request, which assertNotSame tells apart from the start-up
        // one.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        tap(activity, "Notes", R.id.bSave);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().contains("requires permission to read and write"));
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(atStart, shadowOf(activity).getLastRequestedPermission());
        assertEquals(118, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The save folder is emptied and removed first, so isDirectory afterwards proves the
        // granted result created it.
        File saveDir = new File(FileUtils.getSaveDirectory(activity));
        for (File saved : saveDir.listFiles()) saved.delete();
        assertTrue(saveDir.delete());
        shadowOf(application).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(118, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(saveDir.isDirectory());
    }

    @Test
    public void shareSendsAContentUriOfTheCopyOrTellsOfAFailedCopy() throws Exception {
        MainActivity activity = launchWithStorage();

        // Share copies the apk off the main thread and then starts a chooser that wraps
        // ACTION_SEND. The stream is a content URI under the app's provider authority, and reading
        // it yields all 307200 bytes.
        tap(activity, "Notes", R.id.bShare);
        assertTrue(Device.idleUntil(() -> shadowOf(application).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalnodor.shareapk.provider", uri.getAuthority());
        try (InputStream in = application.getContentResolver().openInputStream(uri)) {
            assertEquals(300 * 1024, in.readAllBytes().length);
        }

        // With Chess's apk deleted the copy fails, and share ends with a toast instead of a
        // chooser.
        assertTrue(new File(application.getPackageManager().getApplicationInfo("org.example.chess", 0).sourceDir).delete());
        tap(activity, "Chess", R.id.bShare);
        assertTrue(Device.idleUntil(() -> "Failed to share file".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Uninstall starts ACTION_DELETE for result with a package: URI. Sending back RESULT_OK is
     * what makes the activity drop the row.
     */
    private static void uninstallNotes(MainActivity activity) {
        tap(activity, "Notes", R.id.bUninstall);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:org.example.notes", request.intent.getData().toString());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void uninstallRemovesTheRowOfTheUninstalledApp() throws Exception {
        MainActivity activity = Device.launch();

        uninstallNotes(activity);
        assertEquals(List.of("Camera Plus", "Chess", "Share APK"), AppListTest.names(activity));
    }

    /**
     * Removing Notes while it is the only match empties the filtered rows. It must leave the full
     * list too, since clearing the query shows just the other three.
     */
    @Test
    public void uninstallDuringASearchRemovesOnlyThatApp() throws Exception {
        MainActivity activity = Device.launch();
        SearchView search = AppListTest.searchView(activity);
        search.setQuery("notes", false);
        assertTrue(Device.idleUntil(() -> AppListTest.names(activity).equals(List.of("Notes"))));

        uninstallNotes(activity);
        assertEquals(List.of(), AppListTest.names(activity));
        search.setQuery("", false);
        assertTrue(Device.idleUntil(() -> AppListTest.names(activity).equals(List.of("Camera Plus", "Chess", "Share APK"))));
    }

    @Test
    public void iconLaunchesTheAppOrTellsItCannot() throws Exception {
        // Only Chess gets a launcher activity, so tapping Notes' icon must end in the can't-launch
        // toast.
        ComponentName chess = new ComponentName("org.example.chess", "org.example.chess.Main");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(chess);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(chess, launcher);
        MainActivity activity = Device.launch();

        tap(activity, "Chess", R.id.imIcon);
        assertEquals(chess, shadowOf(application).getNextStartedActivity().getComponent());
        tap(activity, "Notes", R.id.imIcon);
        assertEquals("Can't launch app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageNameOpensTheStorePageOrTheWebPageWithoutAStore() throws Exception {
        MainActivity activity = Device.launch();

        // Without activity checking Robolectric records the market intent even though nothing
        // handles it.
        tap(activity, "Notes", R.id.tvPackageName);
        assertEquals("market://details?id=org.example.notes", shadowOf(application).getNextStartedActivity().getDataString());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checking on, a market intent that no activity resolves fails to start, so the
        // activity falls back to the web page that the https browser handles.
        shadowOf(application).checkActivities(true);
        tap(activity, "Notes", R.id.tvPackageName);
        assertEquals("https://play.google.com/store/apps/details?id=org.example.notes", shadowOf(application).getNextStartedActivity().getDataString());
    }

    @Test
    public void crashWritesAReportOffersToSendItAndHandsTheCrashOn() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // Records what is handed on. It is set before the activity is built because the activity's
        // own handler passes crashes to the one installed before it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeException crash = new RuntimeException("boom", new IllegalStateException("underneath"));

        // Calling the current default handler stands in for an uncaught crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals("Share APK has crashed, send report?", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Error report for Share APK", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The report starts with the version and release lines and holds the whole cause chain.
        // stack.trace must not be left among the app's files.
        assertTrue(report, report.startsWith("Version: 1.0\nRelease: "));
        assertTrue(report, report.contains("java.lang.RuntimeException: boom") && report.contains("java.lang.IllegalStateException: underneath"));
        assertFalse(List.of(activity.fileList()).contains("stack.trace"));
        assertSame(crash, handedOn[0]);
    }
}
