/*
 * Wraps in-app billing for a Cocos2d-x Lua game. The constructor builds an IabHelper and starts
 * setup asynchronously; once setup succeeds it registers a purchases-updated receiver and loads
 * owned items into mInventory. A purchase started by launchPurchaseFlow ends in
 * mPurchaseFinishedListener, which re-queries the bought SKU. That query stores the inventory, and
 * consumeAll hands every owned purchase to Lua as JSON. Lua later asks for consumption by payload
 * through sendConsumerMsg, a static Handler and consumer. The consume callback reports the price
 * to tracking helpers and drops the purchase from mInventory. free unregisters the receiver and
 * nulls mIabHelper so that pending listeners return early.
 */
package org.cocos2dx.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cq.kuniu.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.DeviceInfo;
import org.cocos2dx.lua.GoogleActivity;
import org.cocos2dx.plugin.util.IabBroadcastReceiver;
import org.cocos2dx.plugin.util.IabHelper;
import org.cocos2dx.plugin.util.IabResult;
import org.cocos2dx.plugin.util.Inventory;
import org.cocos2dx.plugin.util.Purchase;
import org.cocos2dx.plugin.util.SkuDetails;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayHelper implements  IabBroadcastReceiver.IabBroadcastListener{

    private static final String TAG = "googole_sdk";

    /**
     * Each construction overwrites both statics. The static Handler and the dialog callbacks reach
     * the live object only through sInstance.
     */
    private static Activity sActivity = null;
    private static GooglePlayHelper sInstance = null;

    // The helper object
    private IabHelper mIabHelper;
    /**
     * Latest inventory snapshot from either query listener. It is null until the first successful
     * query, and consumeAll, consumer and the consume callback do nothing while it is null.
     */
    private Inventory mInventory;

    private IabBroadcastReceiver mBroadcastReceiver;

    /**
     * onActivityResult forwards every result to handleActivityResult, which matches it against
     * this code.
     */
    private static final int RC_REQUEST = 10001; // request code for purchase flow

    public  GooglePlayHelper(Activity activity){

        GooglePlayHelper.sActivity = activity;

        GooglePlayHelper.sInstance = this;
        // The helper is assigned before startSetup, so the setup callback and free can test it for
        // null.
        mIabHelper = new IabHelper(GooglePlayHelper.sActivity, GooglePlayHelper.sActivity.getString(R.string.gp_base64));

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    Log.e(TAG, "init google iab failure: " + result);
                    return;
                }

                // free may run while setup is still pending. Its nulling of mIabHelper stops the
                // receiver from being registered after disposal.
                if (GooglePlayHelper.this.mIabHelper == null) return;

                // Dynamically register for broadcast messages about updated purchases.
                // The receiver must be registered after IabHelper is set up.
                mBroadcastReceiver = new IabBroadcastReceiver(GooglePlayHelper.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // Each matching broadcast calls receivedBroadcast, which refreshes mInventory.
                GooglePlayHelper.sActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's do inventory
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // Passing true asks for SKU details along with owned purchases. Prices read
                    // later from mInventory depend on those details.
                    mIabHelper.queryInventoryAsync(true, mGetInventoryListenerInActivity);
                } catch (Exception ex) {
                    // IabHelper throws while another async operation runs. The query is then
                    // skipped and not retried.
                    Log.e(TAG, "Error querying inventory. Another async operation in progress.");
                }
            }
        });
        // The no-argument Handler binds to the constructing thread's Looper, so construction must
        // happen on a looper thread.
        registerConsumerHandler();
    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            mIabHelper.queryInventoryAsync(true, mGetInventoryListenerInActivity);
        } catch (Exception ex) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        // On failure, Lua gets the fail code. On success, only the bought SKU is re-queried with
        // details, so its price is at hand when it is later consumed.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG, "onIabPurchaseFinished: purchase failure");

                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code "2" marks a failed purchase; the billing-unavailable dialog's
                        // cancel button sends "1".
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_GooglePayFailCallFunc", "2");
                    }
                });
                return;
            }

            try {
                List<String> skuList = new ArrayList<String>();
                skuList.add(purchase.getSku());
                mIabHelper.queryInventoryAsync(true, skuList, null,mGetInventoryListenerInPurchase);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            Log.d( TAG, "Purchase successful.");
        }
    };


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGetInventoryListenerInActivity = new IabHelper.QueryInventoryFinishedListener() {

        // Used for the startup query and for broadcasts. It only replaces mInventory and never
        // reports or consumes anything.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.(in activity)");

            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result + "(in activity)");
                return;
            }

            Log.d(TAG, "Query inventory was successful.(in activity)");

            setInventory(inventory);
        }
    };

    /**
     * After a purchase it replaces mInventory and then reports every owned purchase to Lua, not
     * just the new one.
     */
    IabHelper.QueryInventoryFinishedListener mGetInventoryListenerInPurchase = new IabHelper.QueryInventoryFinishedListener() {

        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.(in Purchase)");

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result + "(in Purchase)");
                return;
            }

            Log.d(TAG, "Query inventory was successful.(in Purchase)");

            setInventory(inventory);

            consumeAll();
        }
    };

    //消耗完成的监听
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){

        // Runs after consumer's consumeAsync. Success feeds tracking and removes the item locally;
        // failure is only logged.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isSuccess()) {
            	if(mInventory == null)return;
            	SkuDetails details = mInventory.getSkuDetails(purchase.getSku());
                // Micros are divided by 1,000,000, so 990000 becomes 0.99.
                float price = ((float)details.getPriceAmountMicros())/(1000 * 1000);
                String sCurrencyCode = details.getPriceCurrencyCode();
                
                AppsFlyerHelper.trackPurchase(purchase.getSku(), price, sCurrencyCode);
            	FacebookHelper.fbLoggerPurchases(purchase, details);
            	// Removing the SKU from the snapshot keeps a later consumeAll or payload lookup
            	// from finding it again.
            	mInventory.erasePurchase(purchase.getSku());
            }
            else {
            	Log.d(TAG, "onConsumeFinished: on comsume error");
            }
        }
    };


/*************************************************************************/

    // Handler message codes
    private static final int RC_GOOGLE_ORDER = 1;
    /**
     * What values are used as message.what by mConsumerHandler.
     */
    private static final int MSG_MARKET_UN_BILLING = 2;

    private static Handler mConsumerHandler = null;
    @SuppressLint("HandlerLeak")
    static private void registerConsumerHandler(){
        // RC_GOOGLE_ORDER consumes only when checkPlayServices returns true; otherwise the request
        // is dropped without a Lua callback.
        GooglePlayHelper.mConsumerHandler = new Handler(){
            public void handleMessage(Message message){
                switch (message.what){
                    case RC_GOOGLE_ORDER:
                        String payLoadStr = (String)message.obj;
                        if(GoogleActivity.checkPlayServices()){
                            sInstance.consumer(payLoadStr);
                        }
                        break;
                    case MSG_MARKET_UN_BILLING:
                        sInstance.showMarketUnBillingDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Posting the message moves the consume call onto the Handler's thread.
     */
    public void sendConsumerMsg(String payLoadStr){
        Message msg = new Message();
        msg.what = RC_GOOGLE_ORDER;
        msg.obj = payLoadStr;
        GooglePlayHelper.mConsumerHandler.sendMessage(msg);
    }

    /**
     * Finds the owned purchase whose developer payload matches and consumes it asynchronously.
     * When no purchase matches, only a log line is written and Lua hears nothing.
     */
    public void consumer(String payLoadStr){
        Purchase purchase = getPurchaseByPayLoadString(payLoadStr);

        if(purchase != null){
            try{
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.d(TAG, "consumer: purchase is null");
        }
    }
    
    /**
     * Does not consume. It sends one G_GoogleConsumerCallFunc call per owned purchase; the actual
     * consumption waits for a consumer request carrying that purchase's payload.
     */
    public void consumeAll(){
    	
    	if(mInventory == null)return;
    	
    	List<Purchase> lstPurchases = mInventory.getAllPurchases();
    	for(Purchase purchase:lstPurchases){
    		
            // USD is the default when the SKU has no details; in that case PriceAmountMicros is 0
            // and SkuDetails is "null".
            String sPriceCurrencyCode = "USD";
            SkuDetails details = mInventory.getSkuDetails(purchase.getSku());
            if(details != null){
            	sPriceCurrencyCode = details.getPriceCurrencyCode();
            }           		
            
            // The object is final because the Runnable captures it. A JSONException keeps the keys
            // already put, and the partial JSON is still sent.
            final JSONObject json = new JSONObject();
            try{
            	json.put("DeveloperPayload", purchase.getDeveloperPayload());
            	json.put("OriginalJson", purchase.getOriginalJson());
            	json.put("Signature", purchase.getSignature());
            	json.put("PriceCurrencyCode", sPriceCurrencyCode);
            	json.put("PriceAmountMicros", details != null ? ((float)details.getPriceAmountMicros())/(1000 * 1000) : 0f);
            	json.put("Purchase", purchase.toString());
            	json.put("SkuDetails", String.valueOf(details));
            }catch (JSONException e) {
                e.printStackTrace();
            }
    		
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_GoogleConsumerCallFunc", json.toString());
                }
            });    		
    	}
    	    	
    }

    /**
     * Any exception from IabHelper here routes through the Handler to the billing-unavailable
     * dialog instead of a Lua fail callback.
     */
    public void launchPurchaseFlow(String developerStr,String orderId){
        try{
            mIabHelper.launchPurchaseFlow(sActivity, developerStr, RC_REQUEST, mPurchaseFinishedListener,orderId);
        }catch (Exception e){
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_MARKET_UN_BILLING;
            GooglePlayHelper.mConsumerHandler.sendMessage(msg);
        }
    }
    
    /**
     * The dialog cannot be dismissed, so the player must pick a button. OK opens this app's store
     * page and exits the game; Cancel reports "1" to Lua on the GL thread.
     */
    private void showMarketUnBillingDialog(){
        AlertDialog.Builder  alertDialog = new AlertDialog.Builder(sActivity);
        alertDialog.setMessage(sActivity.getApplicationContext().getString(R.string.msg_google_market_un_billing));
        alertDialog.setPositiveButton(
                sActivity.getApplicationContext().getString(R.string.text_button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GooglePlayHelper.getsInstance().launchAppDetail(sActivity.getPackageName(), "com.android.vending");
                        DeviceInfo.ExitGame();
                    }
                });
        alertDialog.setNegativeButton(
                sActivity.getApplicationContext().getString(R.string.text_button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_GooglePayFailCallFunc", "1");
                            }
                        });
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }
    
    
    private  void launchAppDetail(String appPkg,  String marketPkg) {
		try {
			if (TextUtils.isEmpty(appPkg))
				return;

			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg))
				intent.setPackage(marketPkg);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public Purchase getPurchaseByPayLoadString(String payLoadStr){
        if(mInventory == null){
            Log.d(TAG, "getPurchaseByPayLoadString: mInventory is null..");
            return null;
        }
        List<Purchase> purchaseList = mInventory.getAllPurchases();
        for(Purchase purchase : purchaseList){
            // The first purchase whose payload equals the string wins, so later duplicates are
            // never returned.
            if(purchase.getDeveloperPayload().equals(payLoadStr)){
                return purchase;
            }
        }
        Log.d(TAG, "getPurchaseByPayLoadString: mInventory is null..");
        return null;
    }

    /**
     * Replaces the whole snapshot, which drops any earlier erasePurchase edits.
     */
    public void setInventory(Inventory inventory){
        this.mInventory = inventory;
    }

    public static GooglePlayHelper getsInstance() {
        return sInstance;
    }

    public static Activity getsActivity() {
        return sActivity;
    }

    /**
     * Returns false after free, so the caller can handle the result itself. Otherwise it returns
     * whatever IabHelper reports about handling the request.
     */
    public boolean onActivityResult(int requestCode,int resultCode, Intent data) {
        if(mIabHelper == null)
            return false;
        else
            return mIabHelper.handleActivityResult(requestCode,resultCode,data);
    }

    /**
     * Unregisters before disposing. Setting mIabHelper to null is what makes every pending
     * listener quit.
     */
    public void free(){

        if(null != mBroadcastReceiver) {
            GooglePlayHelper.sActivity.unregisterReceiver(mBroadcastReceiver);
        }

        if(null !=  mIabHelper) {
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
        }

    }

}
