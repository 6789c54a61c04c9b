/*
 * Listens to interstitial ad events for the main activity. Closing a shown ad finishes the
 * activity; load success and failure do nothing.
 */
package com.dalnodor.shareapk;

import com.google.android.gms.ads.AdListener;

final class AdEventListener extends AdListener
{
	final MainActivity activity;

	AdEventListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAdClosed()
	{
		activity.finish();
	}

	@Override
	public final void onAdLoaded()
	{

	}

	@Override
	public final void onAdFailedToLoad(int errorCode)
	{

	}
}
