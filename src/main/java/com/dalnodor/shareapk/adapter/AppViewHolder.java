/*
 * Caches the widgets of one app row. They are looked up once when the row view is created, so each
 * bind only sets text, images and listeners on them.
 */
package com.dalnodor.shareapk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodor.shareapk.R;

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

/**
 * Each cast assumes the row layout declares that id with the matching widget type; an id the
 * layout lacks leaves its field null.
 */
public AppViewHolder(AppListAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    nameView = (TextView)itemView.findViewById(R.id.tvName);
    packageNameView = (TextView)itemView.findViewById(R.id.tvPackageName);
    sizeView = (TextView)itemView.findViewById(R.id.tvSize);
    iconView = (ImageView)itemView.findViewById(R.id.imIcon);
    versionView = (TextView)itemView.findViewById(R.id.tvVersionName);
    saveButton = (ImageButton)itemView.findViewById(R.id.bSave);
    shareButton = (ImageButton)itemView.findViewById(R.id.bShare);
    uninstallButton = (ImageButton)itemView.findViewById(R.id.bUninstall);
    installDateView = (TextView)itemView.findViewById(R.id.tvInstallDate);
}
}
