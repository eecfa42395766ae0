/*
 * Sends game analytics events to AppsFlyer. The constructor reads the dev key from string
 * resources, starts the SDK with a listener that ignores all attribution results, sets the
 * customer user id from DeviceInfo.getMachineCode(), then records the launch and starts tracking.
 * It also stores the activity in a static field. Each static track method builds a fresh parameter
 * map and sends it under a fixed or caller-given event name, using that activity's application
 * context. The constructor must therefore run before any track method is called.
 */
package org.cocos2dx.sdk;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.cq.kuniu.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.DeviceInfo;

public class AppsFlyerHelper {
    private static AppsFlyerHelper sInstance;
    private static Activity mActivity;
    private static final String AF_DEV_KEY = "@string/af_key";

    public AppsFlyerHelper(Activity act)
    {
        mActivity = act;
        sInstance = this;
        // All four callbacks are empty, so install and attribution data is received but never
        // used.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {}

            @Override
            public void onInstallConversionFailure(String s) {}

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {}

            @Override
            public void onAttributionFailure(String s) {}
        };
        AppsFlyerLib.getInstance().init(act.getString(R.string.af_key), conversionDataListener);
        // The customer user id is set before the launch and start calls that follow it.
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.getMachineCode());
        AppsFlyerLib.getInstance().trackAppLaunch(mActivity.getApplicationContext(), act.getString(R.string.af_key));
        AppsFlyerLib.getInstance().enableUninstallTracking("YOUR_GCM_SENDER_ID");
        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication());

    }

    /**
     * Sends event_name with an empty parameter map.
     */
    public static void addAppsFlyerEvent(String event_name , String event_description)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();

        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), event_name, eventValue);

    }

    //记录关卡
    public static void trackLevel(int level)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // level is autoboxed to an Integer value.
        eventValue.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_level_achieved", eventValue);
    }

    //购买追踪
    public static void trackPurchase(String productId, float price, String currency)
    {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Unlike trackInitiatedCheckout, which always sends USD, the currency here comes from the
        // caller.
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", "inapp");
        eventValue.put("af_content_id", productId);
        eventValue.put("af_currency", currency);

        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_purchase", eventValue);
    }

    //服务器追踪
    public static void trackLogin(String serverId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("ServerId", serverId);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_login", eventValue);
    }

    //新手完成
    public static void trackTutorialCompletion() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_tutorial_completion", eventValue);
    }

    //获得英雄
    public static void trackGetHero() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The star value is always 6, whatever hero was obtained.
        eventValue.put("star", 6);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "Get_Hero", eventValue);
    }

    //公会加入
    public static void trackAddGuild() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Sends a count of 1 for each call, so each guild join or creation adds one event with num
        // 1.
        eventValue.put("num", 1);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "Add_Guild", eventValue);
    }

    //公会创立
    public static void trackCreateGuild() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("num", 1);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "Create_Guild", eventValue);
    }

    //取消支付
    public static void trackPurchaseCancel() {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "Purchase_Cancel", eventValue);
    }

    //开始支付
    public static void trackInitiatedCheckout(String productId, float price) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", "inapp");
        eventValue.put("af_content_id", productId);
        eventValue.put("af_currency", "USD");

        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_initiated_checkout", eventValue);
    }

    //完成注册
    public static void trackCompletedRegistration(String registrationMethod) {
        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("type", registrationMethod);

        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_complete_registration", eventValue);
    }

    /**
     * key is both the event name and the only parameter key. For example, ("shop", "open") sends
     * event "shop" with {shop=open}.
     */
    public static void trackCustomEvent(String key, String value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(key, value);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), key, eventValue);
    }

    /**
     * "?" marks an unused key slot. For example, key1="a", value1="1" with every other key "?"
     * sends {a=1}. Each key must be non-null because equals is called on it. If two keys are the
     * same, the later slot's value overwrites the earlier one in the map.
     */
    public static void trackCustomEventEx(String eventName, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!key1.equals("?")){
            eventValue.put(key1, value1);
        }
        if (!key2.equals("?")){
            eventValue.put(key2, value2);
        }
        if (!key3.equals("?")){
            eventValue.put(key3, value3);
        }
        if (!key4.equals("?")){
            eventValue.put(key4, value4);
        }
        if (!key5.equals("?")){
            eventValue.put(key5, value5);
        }

        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), eventName, eventValue);
    }

}
