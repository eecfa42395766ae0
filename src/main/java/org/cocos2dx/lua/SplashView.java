/*
 * Shows a full-screen splash image and later fades it out and hides it. The constructor stores the
 * activity and a Handler in static fields, so the static removeLaunchImage can be called from
 * anywhere without holding an instance. The calls must come in order: construct, then
 * createLaunchImage, then removeLaunchImage. If nothing has been constructed, removal returns at
 * once; if no image exists, the posted task does nothing.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cq.kuniu.R;

public class SplashView {
    private Activity mActivity = null;
	private static SplashView splashView;
	protected static Handler handler;
    public SplashView(Activity activity)
    {
        mActivity = activity;
		splashView=this;
		// new Handler() binds to the Looper of the constructing thread, so the removal below runs
		// on that thread.
		handler=new Handler();
    }

    private static ImageView s_img=null;
    public ImageView createLaunchImage()
    {
        // Uses the activity of the most recently constructed SplashView, held in the static field,
        // not necessarily this instance's.
        s_img = new ImageView(splashView.mActivity);

        s_img.setImageResource(R.drawable.splash);
		s_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return s_img;
    }


    public static void removeLaunchImage(){
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                if(s_img!=null) {
                    // The field is cleared before the fade starts, so a second removal call finds
                    // null and does not restart the animation.
                    final ImageView f_img=s_img;
                    s_img=null;
                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(500);/*设置动画持续时间*/
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Without fillAfter, an AlphaAnimation snaps the view back to full
                            // opacity when it ends, so the image is hidden here.
                            f_img.setVisibility(View.GONE);
                        }
                    });
                    f_img.startAnimation(animation);
                }
            }
        });
    }
}
