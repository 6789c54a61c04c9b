/*
 * Returning true tells the search view that the close was handled, so its default close behavior
 * is skipped.
 */
package com.dalnodor.shareapk;

import android.support.v7.widget.SearchView;

final class SearchCloseListener implements SearchView.OnCloseListener
{
	final MainActivity activity;

	SearchCloseListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onClose() { return true; }
}
