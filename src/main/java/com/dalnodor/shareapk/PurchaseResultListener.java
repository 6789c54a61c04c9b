/*
 * Handles the end of the remove-ads purchase flow. Failures are matched by their error text as
 * already owned, cancelled or other, and each case shows a message; already owned also turns ads
 * off and saves that. A successful purchase must carry the expected payload token, and only the
 * remove-ads SKU disables ads and stores the flag in the activity's settings.
 */
package com.dalnodor.shareapk;

import com.dalnodor.shareapk.util.billing.BillingResult;
import com.dalnodor.shareapk.util.billing.Purchase;
import com.dalnodor.shareapk.util.billing.PurchaseListener;

import java.util.Locale;

final class PurchaseResultListener implements PurchaseListener
{
	final MainActivity activity;

	PurchaseResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase purchase)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Purchase finished: ").append(result).append(", purchase: ").append(purchase);

		// Results that arrive after onDestroy cleared the helper are dropped without a message.
		if (activity.billingHelper == null)
			return;

		if (result.isFailure())
		{
			if (result.toString().toLowerCase(Locale.ENGLISH).contains("item already owned"))
			{
				activity.adsEnabled = false;
				activity.sortPrefs.setNonSystemApps(activity.adsEnabled);
				activity.showMessage("This item has already been purchased and adverts are disabled. If adverts are still showing after restarting the app, please email us.");
			}
			else if (result.toString().toLowerCase(Locale.ENGLISH).contains("user cancelled"))
			{
				activity.showMessage("Purchase cancelled.");
			}
			else
			{
				activity.showMessage("An error has occured, please try again.");
			}

			return;
		}

		if (!MainActivity.isRemoveAdsPurchase(purchase))
		{
			activity.showMessage("Error purchasing. Authenticity verification failed.");
			return;
		}

		if (purchase.getSku().equals(activity.removeAdsSku))
		{
			activity.adsEnabled = false;
			activity.sortPrefs.setNonSystemApps(activity.adsEnabled);
			activity.showMessage("Adverts have been disabled.");
		}
	}
}
