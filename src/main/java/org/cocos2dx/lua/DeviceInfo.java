/*
 * Static calls that read the secure device id or finish the game's activity, both through
 * GoogleActivity.sActivity, so its onCreate must have run first.
 */
package org.cocos2dx.lua;

import android.provider.Settings;

/**
 * Device queries for the game, answered for the running GoogleActivity.
 */
public class DeviceInfo {
    public static String getMachineCode() {
        return Settings.Secure.getString(GoogleActivity.sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void ExitGame() {
        GoogleActivity.sActivity.finish();
    }
}
