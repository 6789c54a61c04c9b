package com.dalnodor.shareapk.adapter;

import android.widget.Filter;

import com.dalnodor.shareapk.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the apps whose name or package name contains the query, ignoring case.
 */
final class NameFilter extends Filter {
final AppListAdapter adapter;

protected final Filter.FilterResults performFiltering(CharSequence constraint) {
    // Lower-casing both sides makes matching case-insensitive; an empty query matches every app.
    String query = constraint.toString().toLowerCase();
    Filter.FilterResults results = new Filter.FilterResults();
    // The search always runs over the full list, never the shown one, so narrowing and widening a
    // query both work. It reads a copy, which the synchronized list takes whole, as the UI thread
    // may change the list while this runs on the filter's own.
    List source = new ArrayList(adapter.allApps);
    List matches = new ArrayList(source.size());

    for(int index = 0; index < source.size(); ++index) {
        String name = ((AppInfo)source.get(index)).getName();
        String packageName = ((AppInfo)source.get(index)).getPackageName();
        if (name.toLowerCase().contains(query) || packageName.toLowerCase().contains(query)) {
            matches.add(source.get(index));
        }
    }

    results.values = matches;
    results.count = matches.size();
    return results;
}

protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
    // This is a new list, so the displayed and full lists stop being the same object.
    adapter.displayedApps = (List)results.values;
    adapter.notifyDataSetChanged();
}

NameFilter(AppListAdapter adapter) {
    this.adapter = adapter;
}

}
