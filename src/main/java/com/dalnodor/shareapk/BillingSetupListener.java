package com.dalnodor.shareapk;

import android.content.IntentFilter;

import com.google.android.gms.internal.ads.af;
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
		else
		{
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
