/*
 * Robolectric tests of GooglePlayHelper's billing. PURCHASES_UPDATED broadcasts query the
 * inventory again, and a cancel or a billing-unavailable dialog reports a failure code to Lua.
 * Paid purchases reach Lua as JSON with their catalogue price, and consuming needs Play services
 * and a known payload, then records the purchase with AppsFlyer and Facebook. Destroying the
 * activity frees billing. IabHelper.storeCatalogue supplies the SKU details, and buy answers the
 * purchase screen through the activity's result path.
 */
package org.cocos2dx.sdk;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.lua.TestSupport.logs;
import static org.cocos2dx.lua.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cq.kuniu.R;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.GoogleActivity;
import org.cocos2dx.plugin.util.IabHelper;
import org.cocos2dx.plugin.util.SkuDetails;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayHelperTest {
    /**
     * SkuDetails JSON for gem; price_amount_micros 1990000 is 1.99 EUR.
     */
    private static final String GEM_DETAILS = "{\"productId\":\"gem\",\"type\":\"inapp\",\"price\":\"1,99 €\","
            + "\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\",\"title\":\"Gem\",\"description\":\"A gem\"}";

    @After
    public void emptyCatalogue() {
        // storeCatalogue is static, so its entries would otherwise carry into later tests.
        IabHelper.storeCatalogue.clear();
    }

    /** Buys a SKU with the store's paid answer, which only a test hands in. */
    private static void buy(GoogleActivity activity, String sku, String payload) throws Exception {
        // Starts the flow, then answers the purchase screen with RESULT_OK, RESPONSE_CODE 0, and
        // purchase data whose payload, token and signature are tied to the sku.
        GooglePlayHelper.getsInstance().launchPurchaseFlow(sku, payload);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The flow must use request code 10001 so that its result routes to billing.
        assertEquals(10001, started.requestCode);
        JSONObject data = new JSONObject().put("orderId", "GPA.1").put("packageName", "com.cq.kuniu")
                .put("productId", sku).put("purchaseTime", 1700000000000L).put("purchaseState", 0)
                .put("developerPayload", payload).put("purchaseToken", "token-" + sku);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data.toString()).putExtra("INAPP_DATA_SIGNATURE", "sig-" + sku));
        // Idling lets the result reach Lua before buy returns.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * checkPlayServices looks this package up, so installing it makes that check pass.
     */
    private static void installPlayServices(GoogleActivity activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachPurchasesUpdatedBroadcastQueriesTheInventoryAgain() {
        GoogleActivity activity = startGame();
        // A second inventory query after the startup one shows that a receiver for this action is
        // registered.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, Collections.frequency(logs("Billing"), "queryInventory null"));
    }

    @Test
    public void cancelledPurchaseTellsLuaTwo() {
        GoogleActivity activity = startGame();
        GooglePlayHelper.getsInstance().launchPurchaseFlow("gem", "order-1");
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The purchase intent names the sku that is being bought.
        assertEquals("gem", purchase.getStringExtra("sku"));
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        // A cancelled purchase calls G_GooglePayFailCallFunc with 2.
        assertEquals(Arrays.asList("callLuaGlobalFunctionWithString G_GooglePayFailCallFunc 2"), logs("Lua"));
    }

    @Test
    public void paidPurchaseReportsEachOwnedPurchaseWithItsPrice() throws Exception {
        IabHelper.storeCatalogue.put("gem", new SkuDetails(GEM_DETAILS));
        GoogleActivity activity = startGame();
        buy(activity, "gem", "order-1");
        // coin has no entry in storeCatalogue, so its report falls back to USD and a price of 0.
        buy(activity, "coin", "order-2"); // no details in the catalogue

        List<String> lua = logs("Lua");
        // Three Lua calls, the last two being the consumer reports for gem and then coin.
        assertEquals(3, lua.size());
        String prefix = "callLuaGlobalFunctionWithString G_GoogleConsumerCallFunc ";
        JSONObject gem = new JSONObject(lua.get(1).substring(prefix.length()));
        JSONObject coin = new JSONObject(lua.get(2).substring(prefix.length()));
        assertEquals("order-1", gem.getString("DeveloperPayload"));
        assertEquals("sig-gem", gem.getString("Signature"));
        assertEquals("gem", new JSONObject(gem.getString("OriginalJson")).getString("productId"));
        assertEquals("EUR", gem.getString("PriceCurrencyCode"));
        // Despite its name, PriceAmountMicros holds currency units: 1990000 micros becomes 1.99.
        assertEquals(1.99, gem.getDouble("PriceAmountMicros"), 1e-6);
        // SkuDetails holds the details' toString, which is the prefix followed by the raw JSON.
        assertEquals("SkuDetails:" + GEM_DETAILS, gem.getString("SkuDetails"));
        assertEquals("order-2", coin.getString("DeveloperPayload"));
        assertEquals("USD", coin.getString("PriceCurrencyCode"));
        assertEquals(0, coin.getDouble("PriceAmountMicros"), 0);
    }

    @Test
    public void billingUnavailableDialogOffersTheStoreOrCancel() {
        GoogleActivity activity = startGame();
        GooglePlayHelper helper = GooglePlayHelper.getsInstance();
        helper.launchPurchaseFlow("gem", "order-1");
        // A second flow started while the first is still waiting brings up the billing-unavailable
        // dialog.
        helper.launchPurchaseFlow("gem", "order-2"); // the first flow still waits
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_google_market_un_billing), shadowOf(dialog).getMessage());
        // The dialog cannot be cancelled, so the user must choose one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        // The cancel button reports failure code 1 to Lua.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("callLuaGlobalFunctionWithString G_GooglePayFailCallFunc 1"), logs("Lua"));

        helper.launchPurchaseFlow("gem", "order-3");
        shadowOf(getMainLooper()).idle();
        // The store button opens the app's market details page in the com.android.vending package
        // and finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.cq.kuniu", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consumeTracksThePurchaseAndRemovesIt() throws Exception {
        IabHelper.storeCatalogue.put("gem", new SkuDetails(GEM_DETAILS));
        GoogleActivity activity = startGame();
        // Play services is installed before buying, so that consuming passes the checkPlayServices
        // check.
        installPlayServices(activity);
        buy(activity, "gem", "order-1");
        GooglePlayHelper.getsInstance().sendConsumerMsg("order-1");
        shadowOf(getMainLooper()).idle();
        // A second consume with the same payload finds nothing, because the first consume removed
        // the purchase.
        GooglePlayHelper.getsInstance().sendConsumerMsg("order-1");
        shadowOf(getMainLooper()).idle();

        assertEquals(1, Collections.frequency(logs("Billing"), "consume gem"));
        assertTrue(logs("AppsFlyer").contains("trackEvent af_purchase {af_content_id=gem, af_content_type=inapp, af_currency=EUR, af_revenue=1.99}"));
        // Entry 1 follows the startup activateApp. The price is printed from the BigDecimal of the
        // double 1.99, so the expected text is built the same way.
        String purchase = logs("AppEventsLogger").get(1);
        assertTrue(purchase, purchase.startsWith("logPurchase " + new BigDecimal(1.99) + " EUR Bundle[{"));
        for (String key : new String[] {"fb_iap_product_id=gem", "fb_iap_purchase_time=1700000000000", "fb_iap_purchase_token=token-gem",
                "fb_iap_package_name=com.cq.kuniu", "fb_iap_product_type=inapp", "fb_iap_product_title=Gem", "fb_iap_product_description=A gem"}) {
            assertTrue(purchase, purchase.contains(key));
        }
    }

    @Test
    public void consumeNeedsPlayServicesAndAKnownPayload() throws Exception {
        GoogleActivity activity = startGame();
        buy(activity, "gem", "order-1");
        // Without Play services nothing is consumed, and later order-9 matches no owned purchase,
        // so gem is never consumed.
        GooglePlayHelper.getsInstance().sendConsumerMsg("order-1"); // no Play services
        shadowOf(getMainLooper()).idle();
        installPlayServices(activity);
        GooglePlayHelper.getsInstance().sendConsumerMsg("order-9");
        shadowOf(getMainLooper()).idle();
        assertEquals(0, Collections.frequency(logs("Billing"), "consume gem"));
    }

    @Test
    public void destroyFreesBilling() {
        // The activity is driven through its whole life so that onDestroy runs and frees the Play
        // helper.
        ActivityController<GoogleActivity> controller = Robolectric.buildActivity(GoogleActivity.class).setup();
        GoogleActivity activity = controller.get();
        controller.pause().stop().destroy();

        // Once freed, billing declines even its own request code, and no receiver for
        // PURCHASES_UPDATED remains registered.
        assertFalse(GooglePlayHelper.getsInstance().onActivityResult(10001, Activity.RESULT_OK, new Intent()));
        assertEquals(Collections.emptyList(), shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent("com.android.vending.billing.PURCHASES_UPDATED")));
    }
}
