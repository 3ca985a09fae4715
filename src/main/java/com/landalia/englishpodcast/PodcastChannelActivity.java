/*
 * Shows the articles of the channel selected in PodcastStore. If the store has none yet, it starts
 * an asynchronous RSS load of that channel's url with the store's callback and keeps the progress
 * bar up. A local RssUpdateAction broadcast then hides the bar and either refreshes the list or,
 * when the feed produced no articles, closes the screen. The receiver is registered only between
 * onResume and onPause, so onResume also hides the bar itself when articles are already present.
 */
package com.landalia.englishpodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishpodcast.feed.PodcastStore;

public class PodcastChannelActivity extends AppCompatActivity {

    private static String TAG = "PodcastChannelActivity";
    private RecyclerView channelRecycler;
    ChannelListAdapter channelAdapter;
    private ProgressBar progressBar;
    private Toast toast;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.podcast_activity_podcast_channel);
        progressBar = (ProgressBar) findViewById(R.id.rssloadProgressBar);
        setTitle(PodcastStore.getInstance(this).getChannelTitle());
        if(PodcastStore.getInstance(this).getArticleCount() == 0) {
            // no articles yet: fetch the selected channel's feed
            PodcastStore store = PodcastStore.getInstance(this);
            // selectedChannel must be a valid index into store.channels.
            String url = store.channels.get(store.selectedChannel).url;
            // The list adapter reads the store directly, so it shows nothing until the receiver
            // calls notifyDataSetChanged.
            store.rssManager.load(url).callback(store.rssCallback).async();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        channelRecycler = (RecyclerView) findViewById(R.id.list_recycler_view);
        channelRecycler.setLayoutManager(new LinearLayoutManager());
        channelAdapter = new ChannelListAdapter(this);
        channelRecycler.setAdapter(channelAdapter);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        AdLoader.updateUseCount(this, false, channelRecycler);
    }

    BroadcastReceiver rssUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.landalia.englishall.PodcastChannel.RssUpdateAction"
                    .equals(intent.getAction())) {
                progressBar.setVisibility(View.INVISIBLE);
                if(PodcastStore.getInstance(null).getArticleCount() > 0) {
                    channelAdapter.notifyDataSetChanged();
                }else {
                    // An empty feed leaves nothing to show, so the screen closes instead of
                    // staying blank.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, pairing with the registration in onResume so each
        // resume registers the receiver once.
        broadcastManager.unregisterReceiver(rssUpdateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A broadcast sent while paused is not received, so the bar is hidden here when the
        // articles arrived in the meantime.
        if(PodcastStore.getInstance(this).getArticleCount() > 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        IntentFilter it = new IntentFilter("com.landalia.englishall.PodcastChannel.RssUpdateAction");
        broadcastManager.registerReceiver(rssUpdateReceiver, it);
    }
}
