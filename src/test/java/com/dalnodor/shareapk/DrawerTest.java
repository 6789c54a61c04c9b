/*
 * Robolectric tests of the drawer's link entries, the about screen, the back key with its
 * interstitial ad, and the notice fetched at start. Intents the app starts are read back from the
 * application shadow in the order they were started.
 */
package com.dalnodor.shareapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's links, the about screen, the ad on leaving and the notice. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity removes what it returns, so each call yields the next started intent.
     */
    private Intent started() {
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void drawerLinksStartTheirIntents() throws Exception {
        MainActivity activity = Device.launch();

        AppListTest.openDrawerAndPick(activity, "More apps");
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", started().getDataString());
        // Picking an entry closes the drawer, so the next openDrawerAndPick can open it again.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
        AppListTest.openDrawerAndPick(activity, "Share");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=com.dalnodor.shareapk"));
        AppListTest.openDrawerAndPick(activity, "Feedback");
        // Feedback starts a chooser whose EXTRA_INTENT holds the mail intent; the subject joins
        // the app name and its version, 1.0.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share APK 1.0 Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"feedback@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        AppListTest.openDrawerAndPick(activity, "Rate");
        assertEquals("market://details?id=com.dalnodor.shareapk", started().getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicy() throws Exception {
        MainActivity activity = Device.launch();
        AppListTest.openDrawerAndPick(activity, "About");
        Intent intent = started();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric records the started intent but doesn't run it, so the about screen is built
        // from that intent.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.tvPolicy).performClick();
        assertEquals("https://studio.example/policy/com.dalnodor.shareapk", started().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenShowsTheAdWhoseClosingFinishes() throws Exception {
        Device.installStore();
        MainActivity activity = Device.launch();
        assertTrue(Device.idleUntil(() -> activity.interstitialAd != null && activity.interstitialAd.isLoaded()));
        AppListTest.toggleDrawer(activity);

        // With the drawer open, the first back only closes it and shows no dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // The second back shows the loaded ad as a dialog, and the activity finishes only after
        // its positive button is clicked and the main looper runs the posted work.
        activity.onBackPressed();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Advertisement", shadowOf(ad).getTitle());
        assertFalse(activity.isFinishing());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeThatCannotBeFetchedShowsNothing() throws Exception {
        Device.installStore();
        MainActivity activity = Device.launch();
        // Gives the background fetch a second, then runs what it posted to the main looper; no
        // dialog must appear.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        // No sample apps are installed in this class, so one user app is listed.
        assertEquals("1 User apps", activity.getActionBar().getSubtitle());
    }
}
