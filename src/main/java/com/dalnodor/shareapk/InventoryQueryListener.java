/*
 * Handles the result of an async inventory query and decides whether interstitial ads run. A
 * failed query falls back to the ads flag stored in the activity's settings. A successful query
 * looks up the remove-ads purchase and checks its token. If it matches, ads are switched off in
 * memory and persisted. While ads stay enabled, the ads library is initialized and an interstitial
 * is loaded; AdEventListener finishes the activity when that ad closes.
 */
package com.dalnodor.shareapk;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalnodor.shareapk.util.billing.BillingResult;
import com.dalnodor.shareapk.util.billing.Inventory;
import com.dalnodor.shareapk.util.billing.InventoryListener;
import com.dalnodor.shareapk.util.billing.Purchase;

final class InventoryQueryListener implements InventoryListener
{
	final MainActivity activity;

	InventoryQueryListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished(BillingResult result, Inventory inventory)
	{
		// Results arriving after onDestroy disposed and cleared the helper are ignored.
		if (activity.billingHelper == null)
			return;

		if (result.isFailure())
		{
			activity.adsEnabled = activity.sortPrefs.getNonSystemApps();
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

			// The purchase lookup below runs only for successful queries.
			return;
		}

		Purchase removeAdsPurchase = inventory.getPurchase(activity.removeAdsSku);
		String.valueOf(removeAdsPurchase);
		// Both checks must pass. With no such purchase, adsEnabled keeps its current value, which
		// starts as true in MainActivity.
		if (removeAdsPurchase != null && MainActivity.isRemoveAdsPurchase(removeAdsPurchase))
		{
			activity.adsEnabled = false;
			activity.sortPrefs.setNonSystemApps(activity.adsEnabled);
		}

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
}
