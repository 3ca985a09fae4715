/*
 * Home screen of the RSS part: it builds the RssManager singleton with a real context, shows a
 * toolbar in full screen, and lets the user pick a channel. A tap on a channel view plays a short
 * slide animation and stores the channel key and its feed URL in the manager. When the animation
 * ends, it opens RssListActivity, which loads that URL.
 */
package com.landalia.englishrss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishrss.manager.RssManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class MainActivity extends AppCompatActivity {

    private static String TAG = "RSS_MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run first, because the other screens call getInstance(null), which works only
        // once this call has built the instance.
        RssManager.getInstance(this); // init

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rss_activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        AdLoader.updateUseCount(this, false, findViewById(R.id.adControlView));
    }

    /**
     * Guards against repeated taps: it is set on the first tap and cleared only when the animation
     * ends, so taps during the 300 ms animation are ignored.
     */
    private boolean clicked = false;

    public void rssChannelClick(View view) {
        String channel = (String) view.getTag();
        if (!clicked) {
            clicked = true;

            YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideInRight);
            composer.duration(300L);
            composer.withListener(animationListener).playOn(view);

            RssManager manager = RssManager.getInstance(this);
            manager.channel = channel;
            // The view's tag is the key into feeds. A key that is not in the map leaves url null,
            // and RssListActivity then loads nothing.
            manager.url = manager.feeds.get(manager.channel);
        }
    }

    /**
     * Runs after the slide animation, so the list screen opens only once the tap feedback has
     * finished.
     */
    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            clicked = false;

            Intent intent = new Intent(MainActivity.this, RssListActivity.class);
            startActivity(intent);
        }
    };
}
