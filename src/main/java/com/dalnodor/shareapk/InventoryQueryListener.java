package com.dalnodor.shareapk;

import com.google.android.gms.internal.ads.af;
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
		if (activity.billingHelper == null)
			return;

		if (result.isFailure())
		{
			activity.adsEnabled = activity.sortPrefs.getNonSystemApps();
			String.valueOf(activity.adsEnabled);
			if (activity.adsEnabled)
			{
				String appId = "ca-app-pub-0000000000000000~0000000000";
				af.a().a(activity, appId);
				String.valueOf(activity.adsEnabled);
				if (activity.adsEnabled)
				{
					activity.interstitialAd = new com.google.android.gms.ads.k(activity);
					activity.interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
					activity.interstitialAd.a(new AdEventListener(activity));
					com.google.android.gms.ads.e_2 request = new com.google.android.gms.ads.f().a();
					activity.interstitialAd.a(request);
				}
			}

			return;
		}

		Purchase removeAdsPurchase = inventory.getPurchase(activity.removeAdsSku);
		String.valueOf(removeAdsPurchase);
		if (removeAdsPurchase != null && MainActivity.isRemoveAdsPurchase(removeAdsPurchase))
		{
			activity.adsEnabled = false;
			activity.sortPrefs.setNonSystemApps(activity.adsEnabled);
		}

		String.valueOf(activity.adsEnabled);
		if (activity.adsEnabled)
		{
			String appId = "ca-app-pub-0000000000000000~0000000000";
			af.a().a(activity, appId);
			String.valueOf(activity.adsEnabled);
			if (activity.adsEnabled)
			{
				activity.interstitialAd = new com.google.android.gms.ads.k(activity);
				activity.interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
				activity.interstitialAd.a(new AdEventListener(activity));
				com.google.android.gms.ads.e_2 request = new com.google.android.gms.ads.f().a();
				activity.interstitialAd.a(request);
			}
		}
	}
}
