package com.dalnodor.shareapk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodor.shareapk.R;

/**
 * Holds the views of one app row, looked up once so that rebinding avoids repeated searches.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
TextView nameView;
TextView packageNameView;
TextView sizeView;
ImageView iconView;
TextView versionView;
ImageButton saveButton;
ImageButton shareButton;
ImageButton uninstallButton;
TextView installDateView;
final AppListAdapter adapter;

public AppViewHolder(AppListAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    View found = itemView.findViewById(R.id.tvName);
    nameView = (TextView)found;
    found = itemView.findViewById(R.id.tvPackageName);
    packageNameView = (TextView)found;
    found = itemView.findViewById(R.id.tvSize);
    sizeView = (TextView)found;
    found = itemView.findViewById(R.id.imIcon);
    iconView = (ImageView)found;
    found = itemView.findViewById(R.id.tvVersionName);
    versionView = (TextView)found;
    found = itemView.findViewById(R.id.bSave);
    saveButton = (ImageButton)found;
    found = itemView.findViewById(R.id.bShare);
    shareButton = (ImageButton)found;
    found = itemView.findViewById(R.id.bUninstall);
    uninstallButton = (ImageButton)found;
    // The itemView parameter is reused for the last lookup; it no longer refers to the row after
    // this line.
    itemView = itemView.findViewById(R.id.tvInstallDate);
    installDateView = (TextView)itemView;
}
}
