/*
 * Binds a list of apps to a RecyclerView and keeps two lists: the full one and the subset
 * currently shown. Searching through the name filter replaces only the shown subset, while
 * removeItem updates both lists. Each bind creates fresh click listeners that capture the row's
 * app and position and share this adapter's context and action listener.
 */
package com.dalnodor.shareapk.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.dalnodor.shareapk.R;
import com.dalnodor.shareapk.model.AppInfo;
import com.dalnodor.shareapk.util.MiscUtils;
import com.dalnodor.shareapk.util.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> implements Filterable {
ExecutorService executor = Executors.newSingleThreadExecutor();
Context context;
/**
 * Holds every app; the filters always read from this list.
 */
List allApps = new ArrayList();
/**
 * Holds what the rows show. It is the same object as allApps until a filter publishes a new list.
 */
List displayedApps = new ArrayList();
private final PackageManager packageManager;
private Settings settings;
private NameFilter nameFilter = new NameFilter(this);
private ReverseFilter reverseFilter = new ReverseFilter(this);
ActionListener actionListener;

@Override
public final void onBindViewHolder(AppViewHolder holder, int position) {
    // Rows read only the shown list, so a position is always an index into displayedApps.
    if (displayedApps != null) {
        AppInfo app = (AppInfo)this.displayedApps.get(position);
        holder.nameView.setText(app.getName());
        holder.packageNameView.setText(app.getPackageName());
        holder.packageNameView.setOnClickListener(new StoreClickListener(this, app));
        // A size in bytes becomes KB and then MB. For example, 524288 bytes gives 512 KB, which is
        // 0.5 MB and under 1, so the row shows "512.00KB". 3145728 bytes shows "3.00MB".
        double sizeKb = app.getSize() / 1024.0;
        double sizeMb = sizeKb / 1024.0;
        if (sizeMb < 1.0) {
            // Locale.ENGLISH fixes a dot as the decimal separator whatever the device language.
            holder.sizeView.setText(String.format(Locale.ENGLISH, "%.2f", sizeKb) + "KB");
        } else {
            holder.sizeView.setText(String.format(Locale.ENGLISH, "%.2f", sizeMb) + "MB");
        }

        holder.versionView.setText("Version: " + app.getVersion());
        holder.saveButton.setOnClickListener(new SaveClickListener(this, app));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, app));
        // Views are recycled, so a row reused after a system app gets its button and colour back;
        // setting the click listener above makes the package name clickable again.
        if (app.isSystem()) {
            holder.uninstallButton.setVisibility(View.GONE);
            holder.packageNameView.setClickable(false);
            holder.packageNameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            holder.uninstallButton.setVisibility(View.VISIBLE);
            holder.packageNameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // The position captured here is this row's index in the shown list at bind time.
        holder.uninstallButton.setOnClickListener(new UninstallClickListener(this, position, app));
        holder.iconView.setImageDrawable(app.getIcon());
        holder.iconView.setOnClickListener(new LaunchClickListener(this, app));
        holder.installDateView.setText(MiscUtils.formatDate(app.getInstallTime()));
    }
}

public AppListAdapter(List apps, Context context) {
    this.allApps = apps;
    // Both fields start as the same list, so the identity check in removeItem can tell whether a
    // filter has run.
    this.displayedApps = apps;
    this.context = context;
    this.settings = new Settings(this.context);
    this.packageManager = this.context.getPackageManager();
}

public final void setActionListener(ActionListener listener) {
    this.actionListener = listener;
}

public final Filter getFilter() {
    return this.nameFilter;
}

public final void removeItem(int position) {
    try {
        // The app is found by its shown position and removed from the full list by equality. If
        // the lookup or removal throws, the error is ignored.
        AppInfo app = (AppInfo)this.displayedApps.get(position);
        this.allApps.remove(app);
    } catch (Exception ignored) {
    }

    // when no filter is applied both fields hold the same list, which was already updated above
    if (this.displayedApps != this.allApps) {
        // After a filter, the shown list is a separate copy, so it needs its own removal at the
        // same index.
        this.displayedApps.remove(position);
    }
    // Redraws every row, which also rebinds the positions held by the uninstall listeners.
    this.notifyDataSetChanged();
}

public final int getItemCount() {
    return this.displayedApps.size();
}

public final AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);

    return new AppViewHolder(this, view);
}
}
