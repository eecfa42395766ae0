/*
 * Shared helpers for the Robolectric tests. startGame resets the ad manager's statics and takes
 * GoogleActivity through setup. setStatic writes any static field by reflection, and logs reads
 * back the messages logged under a tag.
 */
package org.cocos2dx.lua;

import android.util.Log;

import commonsdk.test.com.sprite.ad.manager.RewardsVideoAdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as its launcher does. Static fields outlive a test in Robolectric, so the ad
 * manager's singleton of an earlier test is dropped first.
 */
public final class TestSupport {
    public static GoogleActivity startGame() {
        setStatic(RewardsVideoAdManager.class, "mInstance", null);
        // Clears test devices left by an earlier test, so the startup requests carry none.
        RewardsVideoAdManager.admobTestDevice = "";
        RewardsVideoAdManager.facebookTestDevice = "";
        // setup takes the activity through create, start and resume, so onCreate has built every
        // helper before the activity is returned.
        return Robolectric.buildActivity(GoogleActivity.class).setup().get();
    }

    /**
     * Works on private fields too; any reflective failure, such as a wrong name, fails the test
     * with an AssertionError.
     */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The null target makes set write the static field.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The messages logged under a tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
