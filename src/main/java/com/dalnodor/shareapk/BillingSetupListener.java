/*
 * Reacts to the end of billing setup along one of two paths. On failure it marks billing unusable
 * and reads the stored ads flag from the activity's settings. If ads are on, it initializes the
 * ads library and starts loading an interstitial, whose close ends the activity. On success it
 * registers a receiver for purchase updates and starts an async inventory query, whose result goes
 * to the activity's InventoryQueryListener.
 */
package com.dalnodor.shareapk;

import android.content.IntentFilter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalnodor.shareapk.util.billing.BillingException;
import com.dalnodor.shareapk.util.billing.BillingReceiver;
import com.dalnodor.shareapk.util.billing.BillingResult;
import com.dalnodor.shareapk.util.billing.SetupListener;

import java.util.Locale;

final class BillingSetupListener implements SetupListener
{
	final MainActivity activity;

	BillingSetupListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(BillingResult result)
	{
		if (!result.isSuccess())
		{
			// The error text is matched case-insensitively, so only this kind of failure gets a
			// message; other setup failures take the ads path silently.
			if (result.toString().toLowerCase(Locale.ENGLISH).contains("billing service unavailable"))
			{
				activity.showMessage("Billing service is unavailable on this device, you will not be able to make purchases from this device. Install or upgrade Google Play Services.");
			}
			activity.billingReady = false;
			activity.adsEnabled = activity.sortPrefs.getNonSystemApps();
			String.valueOf(activity.adsEnabled);
			String.valueOf(activity.adsEnabled);
			if (activity.adsEnabled)
			{
				String appId = "ca-app-pub-0000000000000000~0000000000";
				MobileAds.initialize(activity, appId);
				String.valueOf(activity.adsEnabled);
				if (activity.adsEnabled)
				{
					activity.interstitialAd = new InterstitialAd(activity);
					activity.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					activity.interstitialAd.setAdListener(new AdEventListener(activity));
					AdRequest request = new AdRequest.Builder().build();
					activity.interstitialAd.loadAd(request);
				}
			}
		}
		else
		{
			// The helper is null once onDestroy has disposed it, so a setup result that arrives
			// afterwards is dropped.
			if (activity.billingHelper == null) return;

			activity.billingReady = true;

			activity.billingReceiver = new BillingReceiver(activity);
			IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			activity.registerReceiver(activity.billingReceiver, filter);
			try
			{
				activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
			} catch (BillingException ex) {
				activity.showMessage("Error querying inventory. Another async operation in progress.");
			}
		}
	}
}
