package com.dalnodor.shareapk.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's purchases-updated broadcast and asks the listener to query the inventory.
 */
public final class BillingReceiver extends BroadcastReceiver {

    private final BillingUpdateListener listener;

    public BillingReceiver(BillingUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is ignored: any delivery triggers a fresh inventory query through
        // the listener.
        listener.queryInventory();
    }
}
