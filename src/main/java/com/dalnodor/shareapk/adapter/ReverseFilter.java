/*
 * Sets the adapter's shown list to the full app list in reverse order. The text of the constraint
 * plays no part in the result. As with the name filter, the list is built on the filter thread and
 * swapped in on the UI thread.
 */
package com.dalnodor.shareapk.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ReverseFilter extends Filter {
final AppListAdapter adapter;

protected final Filter.FilterResults performFiltering(CharSequence constraint) {
    constraint.toString().toLowerCase();
    Filter.FilterResults results = new Filter.FilterResults();
    // Copies the full list first, so changes made on the UI thread cannot disturb the loop.
    List source = new ArrayList(adapter.allApps);
    List reversed = new ArrayList(source.size());

    // Walks from the last index down to 0, so [A, B, C] becomes [C, B, A]; an empty list gives an
    // empty result.
    for (int index = source.size() - 1; index >= 0; --index) {
        reversed.add(source.get(index));
    }

    results.values = reversed;
    results.count = reversed.size();
    return results;
}

protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
    adapter.displayedApps = (List)results.values;
    adapter.notifyDataSetChanged();
}

ReverseFilter(AppListAdapter adapter) {
    this.adapter = adapter;
}
}
