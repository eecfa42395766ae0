// Stand-in for the Play in-app billing (v3) helper and the store behind it (a billing service,
// not rebuilt). It answers unpaid: a purchase arrives only in a result that a test hands in
// itself, and the catalogue of SKU details is empty until a test fills it. Answers are posted to
// the main looper, as from the store; calls are logged under the tag "Billing".
package org.cocos2dx.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final String TAG = "Billing";

    /** The store's SKU details by SKU: empty, and filled only by a test's own call. */
    public static final Map<String, SkuDetails> storeCatalogue = new HashMap<String, SkuDetails>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Purchase> mOwned = new LinkedHashMap<String, Purchase>();
    private boolean mSetupDone = false;
    private boolean mDisposed = false;

    // the purchase flow that waits for its result
    private OnIabPurchaseFinishedListener mPurchaseListener = null;
    private int mPurchaseRequestCode;
    private String mPurchaseSku;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is only logged, and never used to verify a purchase signature as the Play billing
     * helper does.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        Log.i(TAG, "IabHelper " + base64PublicKey);
    }

    /**
     * Always succeeds, even when called again; the Play billing helper binds to the billing
     * service and throws if already set up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    private void checkReady(String operation) {
        if (!mSetupDone || mDisposed) {
            throw new IllegalStateException("IabHelper is not set up, or disposed of: can't " + operation);
        }
        // Only a waiting purchase flow blocks calls here; the Play billing helper also refuses
        // while a query or consume runs.
        if (mPurchaseListener != null) {
            throw new IllegalStateException("Can't " + operation + " while a purchase flow is in progress");
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        queryInventoryAsync(querySkuDetails, null, null, listener);
    }

    /**
     * moreSubsSkus is ignored; the Play billing helper also queries subscriptions.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        checkReady("query inventory");
        Log.i(TAG, "queryInventory " + moreItemSkus);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                Set<String> skus = new LinkedHashSet<String>(mOwned.keySet());
                if (moreItemSkus != null) {
                    skus.addAll(moreItemSkus);
                }
                for (Purchase purchase : mOwned.values()) {
                    inventory.addPurchase(purchase);
                }
                for (String sku : skus) {
                    if (querySkuDetails && storeCatalogue.containsKey(sku)) {
                        inventory.addSkuDetails(storeCatalogue.get(sku));
                    }
                }
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkReady("launch a purchase flow");
        Log.i(TAG, "launchPurchaseFlow " + sku + " " + extraData);
        mPurchaseListener = listener;
        mPurchaseRequestCode = requestCode;
        mPurchaseSku = sku;
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra("sku", sku);
        intent.putExtra("developerPayload", extraData);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Ends the waiting purchase flow with the store's result: a purchase only for RESULT_OK with
     * RESPONSE_CODE 0 and the data and signature of the SKU asked; it is owned until consumed.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mPurchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR) == BILLING_RESPONSE_RESULT_OK
                && data.getStringExtra("INAPP_PURCHASE_DATA") != null
                && data.getStringExtra("INAPP_DATA_SIGNATURE") != null) {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (JSONException e) {
                Log.e(TAG, "bad purchase data", e);
            }
        }
        if (purchase == null || !mPurchaseSku.equals(purchase.getSku())) {
            // A cancel gives the store's code 1; the Play billing helper reports it as
            // IABHELPER_USER_CANCELLED.
            int response = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED : BILLING_RESPONSE_RESULT_ERROR;
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase of " + mPurchaseSku + " failed"), null);
        } else {
            mOwned.put(purchase.getSku(), purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkReady("consume");
        Log.i(TAG, "consume " + purchase.getSku());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Matched by SKU alone; the Play billing helper consumes by purchase token.
                if (mOwned.remove(purchase.getSku()) != null) {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku()));
                } else {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Not owned: " + purchase.getSku()));
                }
            }
        });
    }

    public void disposeWhenFinished() {
        mDisposed = true;
        mPurchaseListener = null;
    }
}
