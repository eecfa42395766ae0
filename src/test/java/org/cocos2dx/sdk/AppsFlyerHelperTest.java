/*
 * Robolectric tests of the calls AppsFlyerHelper logs. Startup tracks with the device id as the
 * customer id, a purchase becomes an af_purchase event, and trackCustomEventEx sends only the
 * key-value pairs whose key is not "?".
 */
package org.cocos2dx.sdk;

import static org.cocos2dx.lua.TestSupport.logs;
import static org.cocos2dx.lua.TestSupport.startGame;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;


import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerHelperTest {
    @Test
    public void tracksTheDeviceAndSendsEvents() {
        // Set before startGame so that the helper reads device-7 as ANDROID_ID and uses it as the
        // customer user id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        startGame();
        AppsFlyerHelper.trackPurchase("gem", 1.99f, "EUR");

        assertEquals(Arrays.asList(
                "init YOUR_APPSFLYER_DEV_KEY",
                "setCustomerUserId device-7",
                "trackAppLaunch YOUR_APPSFLYER_DEV_KEY",
                "enableUninstallTracking YOUR_GCM_SENDER_ID",
                "startTracking com.cq.kuniu",
                "trackEvent af_purchase {af_content_id=gem, af_content_type=inapp, af_currency=EUR, af_revenue=1.99}"),
                logs("AppsFlyer"));
    }

    @Test
    public void customEventExSendsEachPairButPlaceholders() {
        startGame();
        // Of the five pairs, item=sword and count=2 are sent and the three "?" pairs are dropped.
        AppsFlyerHelper.trackCustomEventEx("buy", "item", "sword", "?", "", "count", "2", "?", "", "?", "");
        AppsFlyerHelper.trackCustomEventEx("idle", "?", "", "?", "", "?", "", "?", "", "?", "");

        // Entries 0 to 4 are the startup calls, so the two events are at 5 and 6; an event with
        // only "?" keys is still sent, with an empty map.
        assertEquals(Arrays.asList("trackEvent buy {count=2, item=sword}", "trackEvent idle {}"),
                logs("AppsFlyer").subList(5, 7));
    }
}
