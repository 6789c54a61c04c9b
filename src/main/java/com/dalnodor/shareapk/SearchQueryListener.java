/*
 * Filters the active adapter as the query text changes and flags search as active for uninstall
 * handling. Submitting returns false, leaving the search view's default handling.
 */
package com.dalnodor.shareapk;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener
{
	final MainActivity activity;

	SearchQueryListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextChange(String query)
	{
		if (activity.activeAdapter != null)
		{
			activity.activeAdapter.getFilter().filter(query);
			activity.activeAdapter.notifyDataSetChanged();
			activity.searchActive = true;
		}

		return true;
	}

	@Override
	public final boolean onQueryTextSubmit(String query)
	{
		return false;
	}
}
