/*
 * Shows the selected channel's articles in a RecyclerView backed by RssArticleAdapter. When no
 * articles are available and a URL is set, onCreate starts an asynchronous feed load through the
 * manager's reader, and the progress bar stays visible until the manager broadcasts an update. The
 * receiver is registered only between onResume and onPause. On an update it hides the progress bar
 * and refreshes the list, or closes the screen if the load left no articles.
 */
package com.landalia.englishrss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishrss.manager.RssManager;

public class RssListActivity extends AppCompatActivity {

    private static String TAG = "RssListActivity";
    RssArticleAdapter adapter;
    private RecyclerView recyclerView;
    private Toast toast;
    private LocalBroadcastManager broadcastManager;
    private ProgressBar progressBar;

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // RssManager.callback sends this same action on both success and failure, so both
            // outcomes arrive here.
            if ("com.landalia.englishall.english.rss.RssUpdateAction".equals(intent.getAction())) {
                progressBar.setVisibility(View.INVISIBLE);
                if (RssManager.getInstance(null).getArticleCount() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Zero articles after an update, as after a failed load, closes this screen
                    // and returns the user to the previous one.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rss_activity_rss_list);

        progressBar = (ProgressBar) findViewById(R.id.rssloadProgressBar);

        RssManager manager = RssManager.getInstance(this);
        if (manager.getArticleCount() == 0) {
            // With no URL nothing is loaded and no broadcast follows, so the progress bar stays
            // visible.
            if (!TextUtils.isEmpty(manager.url)) {
                manager.reader.load(manager.url).callback(manager.callback).async();
            }
        } else {
            // Articles are already available for this URL, so no load is needed and the spinner is
            // hidden at once.
            progressBar.setVisibility(View.INVISIBLE);
        }

        this.recyclerView = ((RecyclerView) findViewById(R.id.list_recycler_view));
        this.recyclerView.setLayoutManager(new LinearLayoutManager());
        this.adapter = new RssArticleAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        this.toast.setGravity(Gravity.TOP, 0, 0);

        broadcastManager = LocalBroadcastManager.getInstance(this);

        AdLoader.updateUseCount(this, false, recyclerView);
    }

    @Override
    protected void onPause() {
        // This pairs with the registration in onResume. A broadcast sent while the screen is
        // paused does not reach it.
        broadcastManager.unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(
                "com.landalia.englishall.english.rss.RssUpdateAction");
        broadcastManager.registerReceiver(updateReceiver, filter);
    }
}
