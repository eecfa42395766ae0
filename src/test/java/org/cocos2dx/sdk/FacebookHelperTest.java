/*
 * Robolectric tests of FacebookHelper as Lua sees it. Share and login results are passed to Lua
 * callbacks, which are then released. Login succeeds at once when a token is current and fails
 * with 0 when there is no activity, and the event loggers record level, checkout and purchase
 * events. Results reach the helper through GoogleActivity.onActivityResult, which answer drives.
 */
package org.cocos2dx.sdk;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.lua.TestSupport.logs;
import static org.cocos2dx.lua.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.GoogleActivity;
import org.cocos2dx.lua.TestSupport;
import org.cocos2dx.plugin.util.Purchase;
import org.cocos2dx.plugin.util.SkuDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    /** Answers the screen that the activity started last for result, as that screen would. */
    private static void answer(GoogleActivity activity, int resultCode, Intent data) {
        // getNext pops the started intent, so each answer uses up one started screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // The callbacks run only once the looper is idled.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void shareSendsOkToTheCallbackOnce() {
        GoogleActivity activity = startGame();
        FacebookHelper.shareToFacebook("https://example.com/game", 11);

        // peek leaves the intent in place for answer to pop.
        Intent share = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("https://example.com/game", share.getStringExtra("link"));
        // The description and hashtag come from the helper, not from the caller.
        assertEquals("this is a game", share.getStringExtra("description"));
        assertEquals("#TapRPG", share.getStringExtra("hashtag"));
        answer(activity, Activity.RESULT_OK, new Intent());
        // Success calls the callback with ok, then releases it exactly once.
        assertEquals(Arrays.asList("callLuaFunctionWithString 11 ok", "releaseLuaFunction 11"), logs("Lua"));
    }

    @Test
    public void shareCancelOrErrorOnlyReleasesTheCallback() {
        GoogleActivity activity = startGame();
        FacebookHelper.shareToFacebook("https://example.com/game", 11);
        // Both a cancel and an OK result carrying an error extra count as failure: the callback is
        // released without being called.
        answer(activity, Activity.RESULT_CANCELED, null);
        FacebookHelper.shareToFacebook("https://example.com/game", 12);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals(Arrays.asList("releaseLuaFunction 11", "releaseLuaFunction 12"), logs("Lua"));
    }

    @Test
    public void loginDialogAnswersSuccessCancelOrError() {
        GoogleActivity activity = startGame();
        // Starting logged out makes login take the dialog path.
        FacebookHelper.logoutFromFacebook();
        assertFalse(FacebookHelper.checkFacebookLogin());

        // The arguments are the success and failure callbacks; both are released after every
        // outcome.
        FacebookHelper.loginToFacebook(1, 2);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("user_id", "u42"));
        assertTrue(FacebookHelper.checkFacebookLogin());
        FacebookHelper.logoutFromFacebook();
        FacebookHelper.loginToFacebook(3, 4);
        answer(activity, Activity.RESULT_CANCELED, null);
        FacebookHelper.loginToFacebook(5, 6);
        answer(activity, Activity.RESULT_CANCELED, new Intent().putExtra("error", "network"));

        assertFalse(FacebookHelper.checkFacebookLogin());
        // Trace: success calls 1 with u42, cancel calls 4 with 1, and error calls 6 with 2, and
        // each pair is released every time.
        assertEquals(Arrays.asList(
                "callLuaFunctionWithString 1 u42", "releaseLuaFunction 1", "releaseLuaFunction 2",
                "callLuaFunctionWithString 4 1", "releaseLuaFunction 3", "releaseLuaFunction 4",
                "callLuaFunctionWithString 6 2", "releaseLuaFunction 5", "releaseLuaFunction 6"), logs("Lua"));
    }

    @Test
    public void loginWithACurrentTokenSucceedsAtOnce() {
        GoogleActivity activity = startGame();
        // With a current token no dialog opens, and success receives the token's user id.
        AccessToken.setCurrentAccessToken(new AccessToken("u7"));
        FacebookHelper.loginToFacebook(1, 2);
        shadowOf(getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("callLuaFunctionWithString 1 u7", logs("Lua").get(0));
        // Logs out again so that later tests do not start with this token.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void loginWithoutAnActivityFailsThisCallWithZero() {
        // With mActivity null, login fails straight away: the failure callback 9 receives 0.
        TestSupport.setStatic(FacebookHelper.class, "mActivity", null);
        FacebookHelper.loginToFacebook(8, 9);
        shadowOf(getMainLooper()).idle();
        assertEquals("callLuaFunctionWithString 9 0", logs("Lua").get(0));
    }

    @Test
    public void loggersLogTheirEvents() {
        startGame();
        FacebookHelper.fbLoggerAchievedLevel("3");
        FacebookHelper.fbLoggerInitiatedCheckout("gem", "inapp", 2.5f);

        List<String> events = logs("AppEventsLogger");
        // Entry 0 is the startup activateApp, so the logged events start at 1.
        assertEquals("logEvent fb_mobile_level_achieved Bundle[{fb_level=3}]", events.get(1));
        // The checkout event carries 2.5 as its value and USD as its currency; the other bundle
        // keys are not checked in any order.
        assertTrue(events.get(2), events.get(2).startsWith("logEvent fb_mobile_initiated_checkout 2.5 Bundle[{"));
        assertTrue(events.get(2), events.get(2).contains("fb_currency=USD"));
    }

    @Test
    public void purchaseWithoutProductIdIsNotRecorded() throws Exception {
        startGame();
        SkuDetails details = new SkuDetails("{\"productId\":\"gem\",\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\"}");
        // Purchase data without a productId fails to parse, so nothing is logged beyond the
        // startup activateApp and the error goes to googole_sdk.
        FacebookHelper.fbLoggerPurchases(new Purchase("{\"purchaseToken\":\"t\"}", "sig"), details);

        assertEquals(Arrays.asList("activateApp com.cq.kuniu"), logs("AppEventsLogger"));
        assertEquals("Error parsing in-app purchase data.", logs("googole_sdk").get(logs("googole_sdk").size() - 1));
    }
}
