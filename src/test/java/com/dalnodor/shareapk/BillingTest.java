/*
 * Robolectric tests of billing as MainActivity uses it. Device.installStore supplies the store's
 * billing service, which own() can seed with owned items; without it the activity reports billing
 * as unavailable. launchAndWaitForAds waits until the activity has made its interstitial ad. An
 * owned item fails verification at start, so ads stay on until the user buys it again.
 */
package com.dalnodor.shareapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.StoreBillingService;
import com.dalnodor.shareapk.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Billing at start, the remove-ads purchase and the purchases-updated broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Action the store broadcasts when purchases change; the activity's billingReceiver must be
     * registered for it.
     */
    private static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    private final Application application = RuntimeEnvironment.getApplication();

    private static MainActivity launchAndWaitForAds() throws Exception {
        MainActivity activity = Device.launch();
        assertTrue(Device.idleUntil(() -> activity.interstitialAd != null));
        return activity;
    }

    /**
     * The activity reports billing outcomes in alert dialogs, so the newest dialog's message is
     * the latest outcome.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void setupWithTheStoreRegistersTheReceiverAndQueriesTheInventory() throws Exception {
        Device.installStore();
        MainActivity activity = launchAndWaitForAds();

        assertTrue(activity.billingReady);
        assertTrue(activity.adsEnabled);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(application).getRegisteredReceivers()) {
            // The |= keeps a match found anywhere in the list of registered receivers.
            registered |= wrapper.broadcastReceiver == activity.billingReceiver && wrapper.intentFilter.hasAction(PURCHASES_UPDATED);
        }
        assertTrue(registered);
    }

    @Test
    public void setupWithoutTheStoreTellsBillingIsUnavailableAndKeepsAds() throws Exception {
        MainActivity activity = launchAndWaitForAds();

        assertTrue(message().startsWith("Billing service is unavailable on this device"));
        assertFalse(activity.billingReady);
        assertTrue(activity.adsEnabled);

        // With billing not set up, Remove ads reports the setup failure instead of starting a
        // purchase.
        AppListTest.openDrawerAndPick(activity, "Remove ads");
        assertEquals("Failed to setup in-app billing.", message());
    }

    @Test
    public void removeAdsOnTheStoreEndsCancelledAndUnpaid() throws Exception {
        Device.installStore();
        MainActivity activity = launchAndWaitForAds();

        AppListTest.openDrawerAndPick(activity, "Remove ads");
        assertEquals("Purchase cancelled.", message());
        assertTrue(activity.adsEnabled);
    }

    @Test
    public void ownedItemFailsVerificationAtStartButBuyingItAgainTurnsAdsOff() throws Exception {
        StoreBillingService store = Device.installStore();
        // The sku and payload are owned before launch, so the startup inventory query sees them.
        store.own("remove_ads", "removeadstoken");
        MainActivity activity = launchAndWaitForAds();
        assertTrue(activity.adsEnabled);

        AppListTest.openDrawerAndPick(activity, "Remove ads");
        // Buying an owned item is answered with the already-purchased message, and ads are then
        // turned off.
        assertTrue(message().startsWith("This item has already been purchased and adverts are disabled."));
        assertFalse(activity.adsEnabled);
        assertFalse(new Settings(application).getNonSystemApps());
    }

    @Test
    public void purchasesUpdatedBroadcastQueriesTheInventoryAgain() throws Exception {
        Device.installStore();
        MainActivity activity = launchAndWaitForAds();
        Object firstAd = activity.interstitialAd;

        // The broadcast reaches billingReceiver, which queries the inventory again. The activity
        // then makes a new interstitial ad, so the test waits for a different object.
        application.sendBroadcast(new Intent(PURCHASES_UPDATED));
        assertTrue(Device.idleUntil(() -> activity.interstitialAd != firstAd));
        assertNotNull(activity.interstitialAd);
    }
}
