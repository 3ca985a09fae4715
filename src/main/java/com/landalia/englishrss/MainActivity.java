package com.landalia.englishrss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.f;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.a.a.a.c_2;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishrss.manager.RssManager;

public class MainActivity extends f {

    private static String TAG = "RSS_MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first getInstance call must pass a context, because later screens call it with null.
        RssManager.getInstance(this); // init

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rss_activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        a(mToolbar);

        AdLoader.updateUseCount(this, false, findViewById(R.id.adControlView));
    }

    private boolean clicked = false;

    /**
     * The view's tag must be a key of the manager's feeds. Otherwise url becomes null and the list
     * screen starts no load.
     */
    public void rssChannelClick(View view) {
        String channel = (String) view.getTag();
        // clicked is cleared only in animationListener, so further taps are ignored until that
        // listener runs and starts the list screen.
        if (!clicked) {
            clicked = true;

            c_2.a_2 composer = c_2.a(com.a.a.a.b_2.SlideInRight);
            composer.c = 300L;
            composer.a(animationListener).a(view);

            RssManager manager = RssManager.getInstance(this);
            manager.channel = channel;
            manager.url = manager.feeds.get(manager.channel);
        }
    }

    com.c.a.b_2 animationListener = new com.c.a.b_2() {
        @Override
        public final void b(com.c.a.a_2 animator) {
            super.b(animator);
            clicked = false;

            Intent intent = new Intent(MainActivity.this, RssListActivity.class);
            startActivity(intent);
        }
    };
}
