package com.dalnodor.shareapk;

final class AdEventListener extends com.google.android.gms.ads.b_2
{
	final MainActivity activity;

	AdEventListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void c()
	{
		activity.finish();
	}

	@Override
	public final void a()
	{

	}

	@Override
	public final void a(int errorCode)
	{

	}
}
