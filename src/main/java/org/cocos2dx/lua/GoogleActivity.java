/*
 * Sets sActivity for the static callers, shows the splash image, then builds the AppsFlyer,
 * Facebook and Google Play helpers and the rewarded-ad manager singleton. Activity results go to
 * the Play helper first, and only the ones it declines reach the Facebook helper. Destroying the
 * activity frees the Play helper before the platform teardown.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

import org.cocos2dx.sdk.AppsFlyerHelper;
import org.cocos2dx.sdk.FacebookHelper;
import org.cocos2dx.sdk.GooglePlayHelper;

/**
 * The game's activity: shows the launch image and starts the tracking, Facebook, billing and ad
 * helpers.
 */
public class GoogleActivity extends Activity {
    /**
     * Set in onCreate and read by DeviceInfo and checkPlayServices; it is null until the first
     * onCreate and afterwards holds the most recently created activity.
     */
    static GoogleActivity sActivity = null;

    private FacebookHelper mFacebookHelper;
    private GooglePlayHelper mGooglePlayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        setContentView(new SplashView(this).createLaunchImage());

        new AppsFlyerHelper(this);
        mFacebookHelper = new FacebookHelper(this);
        mGooglePlayHelper = new GooglePlayHelper(this);
        RewardsVideoAdManager.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing takes its purchase results; every other result goes to Facebook.
        if (!mGooglePlayHelper.onActivityResult(requestCode, resultCode, data)) {
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        mGooglePlayHelper.free();
        super.onDestroy();
    }

    /**
     * Whether Google Play services is installed on this device.
     */
    public static boolean checkPlayServices() {
        try {
            // An absent package throws NameNotFoundException, which becomes the false answer;
            // sActivity must already be set.
            sActivity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
