/*
 * Robolectric tests of starting the game and of removing the splash. On start, the splash image
 * fills the screen and each helper logs its startup calls. SplashView.removeLaunchImage does
 * nothing when there is no splash, and otherwise fades the splash out once, however often it is
 * called.
 */
package org.cocos2dx.lua;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.lua.TestSupport.logs;
import static org.cocos2dx.lua.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cq.kuniu.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleActivityTest {
    private static ImageView launchImage(GoogleActivity activity) {
        // The splash is the first child of the content frame that setContentView filled.
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsSplashAndStartsEveryHelper() {
        GoogleActivity activity = startGame();

        ImageView splash = launchImage(activity);
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.CENTER_CROP, splash.getScaleType());
        // AppsFlyer starts with the key from the af_key string resource.
        assertTrue(logs("AppsFlyer").contains("init " + activity.getString(R.string.af_key)));
        // the inventory is queried only once billing is set up
        assertEquals(Arrays.asList("IabHelper " + activity.getString(R.string.gp_base64), "queryInventory null"), logs("Billing"));
        // At start, each network requests only its first placement id, and AdMob is initialized
        // before its load.
        assertEquals(Arrays.asList("loadAd YOUR_FACEBOOK_PLACEMENT_ID_1"), logs("AudienceNetwork"));
        assertEquals(Arrays.asList("initialize YOUR_ADMOB_APP_ID", "loadAd YOUR_ADMOB_REWARDED_UNIT_ID_1 AdRequest testDevices=[]"), logs("AdMob"));
    }

    @Test
    public void removeLaunchImageFadesItOutOnce() {
        // Clears the handler left by an earlier test, so there is no splash to remove.
        TestSupport.setStatic(SplashView.class, "handler", null);
        SplashView.removeLaunchImage(); // no splash yet: nothing to do

        ImageView splash = launchImage(startGame());
        SplashView.removeLaunchImage();
        SplashView.removeLaunchImage();
        // Running the first call's task starts a 500 ms fade.
        shadowOf(getMainLooper()).runOneTask();
        Animation fade = splash.getAnimation();
        assertEquals(500, fade.getDuration());
        shadowOf(getMainLooper()).runOneTask(); // the second call
        // The second call leaves the same animation in place, so repeating the call does not
        // restart the fade.
        assertSame(fade, splash.getAnimation());
        assertEquals(View.VISIBLE, splash.getVisibility());

        // The image stays visible while the fade runs; idling lets the fade finish, which sets it
        // to GONE.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
    }
}
