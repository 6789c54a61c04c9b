/*
 * Receives whether the billing service bound and supports in-app items.
 */
package com.dalnodor.shareapk.util.billing;

public interface SetupListener {
    void onSetupFinished(BillingResult result);
}
