/*
 * Connects Lua game code to the Facebook SDK for sharing links, logging in and logging app events.
 * The constructor initialises the SDK and creates one CallbackManager, which both the share dialog
 * and LoginManager report through. It also activates app events and creates the static logger that
 * every fbLogger method uses. Lua callbacks arrive as integer handles kept in static fields.
 * Results are delivered on the GL thread through Cocos2dxHelper.runOnGLThread, and the handles are
 * released afterwards, so each handle serves one request. The owning activity must pass its
 * results to onActivityResult, or the share and login callbacks are not reached.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.util.Purchase;
import org.cocos2dx.plugin.util.SkuDetails;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
    private static final String TAG = "googole_sdk";

    public static FacebookHelper sInstance;
    private static Activity mActivity;

    /**
     * Handle of the Lua function for the pending share; each shareToFacebook call overwrites it.
     */
    public static int mLuaSuccessCallback;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    //fb记录追踪
    public static AppEventsLogger logger;

    public FacebookHelper(final Activity act)
    {
        mActivity = act;
        sInstance = this;

        // Runs first, before the callback manager, dialog and logger below are created.
        FacebookSdk.sdkInitialize(act.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(act);
        // Share and login register on the same callbackManager, so one onActivityResult forward
        // serves both.
        shareDialog.registerCallback(callbackManager, shareCallback);
        LoginManager.getInstance().registerCallback(callbackManager, loginCallBack);

        //fb记录追踪
        AppEventsLogger.activateApp(act.getApplication());
        logger = AppEventsLogger.newLogger(act.getApplicationContext());
    }

    //share
    private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {


        @Override
        public void onSuccess(Sharer.Result result) {
            // Lua is called on the GL thread with "ok", and the handle is released right after, so
            // it cannot be called again.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaSuccessCallback, "ok");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaSuccessCallback);
                }
            });
        }

        @Override
        public void onCancel() {
            // Lua is not called, but its handle is released all the same.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaSuccessCallback);
                }
            });
        }

        @Override
        public void onError(FacebookException error) {
            // An error is treated like a cancel: Lua is not called and the handle is released.
            onCancel();
        }
    };

    /**
     * Returns without storing the callback if no helper was constructed. If the dialog cannot show
     * link content, nothing is shown and no callback fires for this handle.
     */
    public static void shareToFacebook(String url, int callback) {
        if(mActivity==null){
            return;
        }
        mLuaSuccessCallback = callback;

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // The content URL comes from the caller; the description and hashtag are fixed.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setContentDescription("this is a game")
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#TapRPG").build())
                    .build();

            sInstance.shareDialog.show(linkContent);
        }
    }

    //check login
    public static boolean checkFacebookLogin(){
        // True whenever the SDK holds a current access token.
        return AccessToken.getCurrentAccessToken() != null;
    }
    public static void  logoutFromFacebook() {
        LoginManager.getInstance().logOut();
    }

    //login
    public static int mLuaLoginSuccessCallBack;
    public static int mLuaLoginFailCallBack;

    /**
     * Failure codes sent to Lua are "0" for no activity, "1" for cancel and "2" for error.
     */
    private static FacebookCallback<LoginResult> loginCallBack = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken at = loginResult.getAccessToken();
            loginFBSuccess(at.getUserId());
        }

        @Override
        public void onCancel() {
            loginFBFail("1");
        }

        @Override
        public void onError(FacebookException error) {
            loginFBFail("2");
        }
    };

    /**
     * Handles are stored before the activity check so that loginFBFail can report "0" through
     * them. When a token already exists, its user id is returned without any login screen.
     * Otherwise the result comes later through loginCallBack, once onActivityResult forwards it.
     */
    public static void loginToFacebook(int successCallBack, int failCallBack) {
        mLuaLoginSuccessCallBack = successCallBack;
        mLuaLoginFailCallBack = failCallBack;
        if(mActivity==null){
            loginFBFail("0");
            return;
        }

        AccessToken at = AccessToken.getCurrentAccessToken();
        if (at != null) {
            loginFBSuccess(at.getUserId());
        }
        else{
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        }
    }

    /**
     * Both handles are released whatever the outcome, so each success/fail pair serves a single
     * login attempt.
     */
    private static void loginFBSuccess(final String uid){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaLoginSuccessCallBack,uid);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaLoginSuccessCallBack);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaLoginFailCallBack);
            }
        });
    }
    private static void loginFBFail(final String type){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaLoginFailCallBack,type);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaLoginSuccessCallBack);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaLoginFailCallBack);
            }
        });
    }

    /**
     * Must be called from the activity's own onActivityResult; the share and login callbacks
     * registered in the constructor depend on it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // FB记录追踪


    public static void fbLoggerAchievedLevel(String level)
    {
        // Like every fbLogger method, this uses the static logger set in the constructor, so
        // construction must come first.
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", params);
    }

    public static void fbLoggerUnlockAchievement(String description)
    {
        Bundle params = new Bundle();
        params.putString("fb_description", description);
        logger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    public static void fbLoggerGetHero(String star)
    {
        Bundle params = new Bundle();
        params.putString("Star", star);
        logger.logEvent("Get_Hero", params);
    }

    public static void fbLoggerAddGuild()
    {
        logger.logEvent("Add_Guild");
    }

    public static void fbLoggerCreateGuild()
    {
        logger.logEvent("Create_Guild");
    }

    public static void fbLoggerPurchaseCancel()
    {
        logger.logEvent("Purchase_Cancel");
    }

    public static void fbLoggerInitiatedCheckout(String contentId, String contentType, float price)
    {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putString("fb_currency", "USD");

        // The float price is widened to double and logged as the event's value to sum; the
        // currency in the params is always USD.
        logger.logEvent("fb_mobile_initiated_checkout",price, params);
    }

    public static void fbLoggerCompletedRegistration(String registration)
    {
        Bundle params = new Bundle();
        params.putString("fb_registration_method", registration);
        logger.logEvent("fb_mobile_complete_registration", params);
    }

    public static void fbLoggerCompletedTutorial(int is_success)
    {
        Bundle params = new Bundle();
        // is_success is passed through as an int, such as 1 or 0.
        params.putInt("fb_success", is_success);
        logger.logEvent("fb_mobile_tutorial_completion", params);
    }

    public static void fbLoggerPurchases(Purchase purchase, SkuDetails skuDetail)
    {
        try {
            // The product id comes from the purchase's original JSON rather than from skuDetail.
            // If parsing fails, the error is logged and nothing is sent.
            String purchaseData = purchase.getOriginalJson();
            JSONObject jo = new JSONObject(purchaseData);
            String sku = jo.getString("productId");
            if (skuDetail.equals("")) {
                return;
            }
            Bundle parameters = new Bundle(1);
            parameters.putCharSequence("fb_iap_product_id", sku);
            parameters.putCharSequence("fb_iap_purchase_time",String.valueOf(purchase.getPurchaseTime()));
            parameters.putCharSequence("fb_iap_purchase_token",purchase.getToken());
            parameters.putCharSequence("fb_iap_package_name",purchase.getPackageName());

            parameters.putCharSequence("fb_iap_product_type",skuDetail.getType());
            parameters.putCharSequence("fb_iap_product_title",skuDetail.getTitle());
            parameters.putCharSequence("fb_iap_product_description",skuDetail.getDescription());

            // Record an in-app purchase with Facebook Analytics Android SDK.
            logger.logPurchase(new BigDecimal(skuDetail.getPriceAmountMicros()/1000000.0),
                    Currency.getInstance(skuDetail.getPriceCurrencyCode()),
                    parameters);
        } catch (JSONException je) {
            Log.e(TAG, "Error parsing in-app purchase data.", je);
        }
    }
}
