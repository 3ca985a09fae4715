/*
 * Home screen that sends the user to separate feature activities: a tap on a card plays a short
 * slide animation, and when the animation ends the activity mapped to that card's view id is
 * started. cardViewClick and the shared animation listener talk to each other through the
 * animating and pendingViewId fields, so only one card is handled until the running animation
 * finishes. Back must be pressed twice within about two seconds to leave. The options menu opens a
 * feedback mail or shared info screens, and analytics pause and resume calls are paired with the
 * activity lifecycle.
 */
package com.landalia.englishall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.commons.AdLoader;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity {
    private static String TAG = "MainActivity";
    /**
     * True while a card animation runs; set in cardViewClick and cleared when the listener sees
     * the animation end.
     */
    boolean animating = false;
    /**
     * View id of the tapped card, stored before the animation starts and read by the listener to
     * pick the target activity.
     */
    int pendingViewId;
    public static boolean exitFlag = false;
    /**
     * One listener shared by every card animation, so the target is started only after the slide
     * has finished; an id not listed in the switch leaves intent null and nothing is started.
     */
    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Cleared before the target is chosen, so the next tap is accepted even when the id
            // matched no card.
            animating = false;
            Intent intent = null;
            switch (pendingViewId) {
                case R.id.speakCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.englishspeak.MainActivity.class);
                    break;
                case R.id.translateCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.mytranslateonline.MainActivity.class);
                    break;
                case R.id.dictCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.englishdict.MainActivity.class);
                    break;
                case R.id.wordeliminationCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.worldelimination.MainActivity.class);
                    break;
                case R.id.listenCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.listenenglish.MainActivity.class);
                    break;
                case R.id.rssCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.englishrss.MainActivity.class);
                    break;
                case R.id.podcastCardView:
                    intent = new Intent(MainActivity.this,
                            com.landalia.englishpodcast.MainActivity.class);
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Receives the tapped card view. A second tap while an animation runs is ignored, so
     * pendingViewId cannot be overwritten before the listener reads it; for example, quick taps on
     * the speak card and then the dict card start only the speak activity.
     */
    public void cardViewClick(View view) {
        if (!animating) {
            animating = true;
            pendingViewId = view.getId();
            YoYo.AnimationComposer animator = YoYo.with(Techniques.SlideInRight);
            animator.duration(300);
            animator.withListener(animationListener).playOn(view);
        }
    }

    /**
     * 0 means the next Back only warns; 1 means a warning was shown less than two seconds ago and
     * the next Back exits.
     */
    private int backPressCount = 0;

    @Override
    public void onBackPressed() {
        if (backPressCount == 0) {
            Toast.makeText(this, "再按一次退出程序,感谢使用蓝鲸软件应用", Toast.LENGTH_SHORT).show();
            backPressCount = 1;
            // The reset runs on a background thread after 2000 ms and sits in finally, so the
            // counter returns to 0 even if the sleep is interrupted; a second press after that
            // window only warns again.
            new Thread() {
                @Override
                public final void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        backPressCount = 0;
                    }
                }
            }.start();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so the layout is inflated into a window
        // that has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Passes true and this screen's ad container view; the dictionary screen makes the same
        // call with false and its own container.
        AdLoader.updateUseCount(this, true, findViewById(R.id.adControlView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.myEmail:
                // startActivity throws when no installed app handles the mailto SENDTO intent, and
                // that case is reported with a toast.
                try {
                    Intent mail_intent = new Intent(android.content.Intent.ACTION_SENDTO);
                    mail_intent.setData(Uri.parse("mailto:feedback@mail.example"));
                    mail_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    mail_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback));
                    startActivity(mail_intent);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.no_mail_client),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.aboutMe: {
                Intent intent = new Intent(this, com.landalia.commons.AboutMeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.privacy: {
                Intent intent = new Intent(this, com.landalia.commons.PrivacyActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.myapps: {
                Intent intent = new Intent(this, com.landalia.commons.MyAppsActivity.class);
                startActivity(intent);
            }
            break;
        }
        // Every branch falls through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause here and the resume below follow the activity's own lifecycle calls,
        // so the two stay paired.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
