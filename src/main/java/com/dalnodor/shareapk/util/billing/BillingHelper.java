/*
 * Calls are expected in this order: init builds the bind intent, startSetup binds and reports
 * support, then queryInventoryAsync or launchPurchaseFlow run, the activity forwards its results
 * to handleActivityResult, and dispose unbinds. Only one asynchronous operation may run at a time:
 * startAsync records its name under the object's lock and throws BillingException when another is
 * running, and endAsync clears it. Purchases from the inventory query and from a purchase result
 * both go through verify, so the public key given to the constructor decides what counts as owned.
 */
package com.dalnodor.shareapk.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service: binds it, checks that in-app items are supported,
 * lists the owned purchases and runs a purchase. Every signed purchase is verified with the app's
 * public key; without a key, none passes.
 */
public final class BillingHelper {

    /**
     * Billing API version passed on every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Request code for the buy intent; handleActivityResult ignores results carrying any other
     * code.
     */
    private static final int PURCHASE_REQUEST = 10001;

    private final Context context;
    private final String publicKey;
    /**
     * Bound to the main looper so queryInventoryAsync's worker thread can hand its result back to
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Intent serviceIntent;
    private ServiceConnection connection;
    private IInAppBillingService service;
    /**
     * Name of the running asynchronous operation, or null when idle; read and written only in the
     * synchronized startAsync and endAsync.
     */
    private String asyncOperation;
    /**
     * Non-null only while a launched purchase waits for its activity result.
     */
    private PurchaseListener purchaseListener;

    public BillingHelper(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    public void init() {
        // startSetup resolves and binds this intent, so init must run before it; setPackage limits
        // the bind to the store's own package.
        serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
    }

    /**
     * Binds the billing service; the listener hears whether in-app billing can be used.
     */
    public void startSetup(final SetupListener listener) {
        // Assigned before bindService so the callback and a later dispose both see the same
        // connection.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    // Any failure of the remote call is reported to the listener as ERROR (6)
                    // instead of escaping the callback.
                    response = BillingResult.ERROR;
                }
                listener.onSetupFinished(new BillingResult(response, response == BillingResult.OK
                        ? "Setup successful." : "Error checking for in-app billing support."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, later calls on service throw on null, and the catch blocks
                // in queryPurchases and launchPurchaseFlow report that as ERROR.
                service = null;
            }
        };
        // bindService is not tried when no service answers the intent. On either failure the
        // connection is dropped, so dispose won't unbind it, and the listener hears
        // BILLING_UNAVAILABLE (3) at once, before this method returns.
        if (context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                || !context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onSetupFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Lists the owned purchases off the main thread; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final InventoryListener listener) throws BillingException {
        // Throws before the thread starts when another operation runs, so the listener is then
        // never called.
        startAsync("refresh inventory");
        new Thread(() -> {
            Inventory inventory = new Inventory();
            BillingResult result = queryPurchases(inventory);
            mainHandler.post(() -> {
                // The operation ends before the listener runs, so the listener may start the next
                // one.
                endAsync();
                listener.onQueryInventoryFinished(result, inventory);
            });
        }).start();
    }

    private BillingResult queryPurchases(Inventory inventory) {
        String continuationToken = null;
        try {
            // Pages through the owned items: the first call passes a null token, and the loop
            // repeats while the store returns a non-empty continuation token.
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                int response = owned.getInt("RESPONSE_CODE");
                // Purchases added from earlier pages stay in the inventory even though the result
                // is an error.
                if (response != BillingResult.OK) {
                    return new BillingResult(response, "Error refreshing inventory.");
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The data and signature lists are paired by index.
                for (int i = 0; i < data.size(); i++) {
                    // a purchase that can't be verified is left out
                    if (verify(data.get(i), signatures.get(i))) {
                        inventory.addPurchase(new Purchase(data.get(i)));
                    }
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (Exception e) {
            return new BillingResult(BillingResult.ERROR, "Error refreshing inventory: " + e);
        }
        return new BillingResult(BillingResult.OK, "Inventory refresh successful.");
    }

    /**
     * Asks the store to sell the item with the payload; the result comes through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseListener listener, String payload) throws BillingException {
        startAsync("launch purchase flow");
        try {
            // When the service isn't bound this call throws, and the catch below reports ERROR.
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, payload);
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != BillingResult.OK) {
                // The store refused the item, so the operation ends and no purchase screen is
                // started.
                endAsync();
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // Stored before the intent is started so handleActivityResult can find it when the
            // result comes back.
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Any failure, including a missing buy intent, leaves no pending listener and frees
            // the operation slot.
            purchaseListener = null;
            endAsync();
            listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Failed to start purchase: " + e), null);
        }
    }

    /**
     * Reads the store's answer to a purchase; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False lets the caller handle results that aren't a pending purchase.
        if (requestCode != PURCHASE_REQUEST || purchaseListener == null) return false;
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        // Cleared before any callback, so the listener can start another purchase.
        endAsync();

        // A missing RESPONSE_CODE extra counts as OK and a null intent as ERROR. Any resultCode
        // other than RESULT_OK then becomes USER_CANCELLED (1), whatever the data held.
        int response = data == null ? BillingResult.ERROR : data.getIntExtra("RESPONSE_CODE", BillingResult.OK);
        if (resultCode != Activity.RESULT_OK) response = BillingResult.USER_CANCELLED;
        if (response != BillingResult.OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Purchase failed."), null);
            return true;
        }
        String json = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // Parsed before verifying, so a failed check still reports the sku and the purchase.
            Purchase purchase = new Purchase(json);
            if (verify(json, signature)) {
                listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success."), purchase);
            } else {
                listener.onPurchaseFinished(new BillingResult(BillingResult.VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku() + "."), purchase);
            }
        } catch (Exception e) {
            // Purchase data that can't be parsed as JSON ends here, with no purchase.
            listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Failed to read purchase data."), null);
        }
        return true;
    }

    public void dispose() {
        // Unbinds only when a bind succeeded; startSetup clears connection when it didn't.
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }

    private boolean verify(String signedData, String signature) {
        // TextUtils.isEmpty is true for null as well, so a null or empty key makes every purchase
        // fail verification.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
        try {
            // The key is base64 X.509 encoded; the signature is a base64 SHA1withRSA signature
            // over the purchase JSON bytes.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A malformed key or signature counts as not verified instead of throwing.
            return false;
        }
    }

    private synchronized void startAsync(String operation) throws BillingException {
        if (asyncOperation != null) {
            throw new BillingException("Can't start " + operation + ": " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void endAsync() {
        asyncOperation = null;
    }
}
