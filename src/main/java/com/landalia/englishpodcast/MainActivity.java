/*
 * Main podcast screen: a grid of stations and podcasts, plus a bar showing what is playing, with a
 * play/pause button and a slowly turning station image. onCreate first builds the shared
 * PodcastStore and PodcastPlayer with this context; the adapters and callbacks later reach them
 * through getInstance(null). Choosing a grid entry either opens PodcastActivity for a podcast or
 * starts the station's stream here. While resumed, a handler turns the image each second and a
 * local broadcast receiver keeps the button icon in step with the player. Both stop in onPause,
 * and the player is reset when the activity is destroyed.
 */
package com.landalia.englishpodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishpodcast.feed.Podcast;
import com.landalia.englishpodcast.feed.PodcastStore;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity{

    private static String TAG = "PodcastMainActivity";
    private RecyclerView gridRecycler;
    ImageView playingImage;
    ImageButton mediaButton;
    TextView stationText;

    /**
     * Called by PodcastGridAdapter when the tapped card's animation ends, by which time the
     * adapter has stored the tap's position in PodcastStore.selectedIndex.
     */
    PodcastGridAdapter.OnStationSelectedListener stationSelectListener = new PodcastGridAdapter.OnStationSelectedListener() {

        @Override
        public void onStationSelected() {
            if(PodcastStore.getInstance(null).getCurrentPodcast().isPodcast()){
                Intent intent = new Intent(MainActivity.this, PodcastActivity.class);
                startActivity(intent);
            }else {
                currentPodcast = PodcastStore.getInstance(null).getCurrentPodcast();
                PodcastPlayer.getInstance(null).play(currentPodcast.url, currentPodcast.title);
                // The station image must be a bitmap resource, since the drawable is cast to
                // BitmapDrawable.
                Bitmap originalBitmap = ((BitmapDrawable) getResources().getDrawable(currentPodcast.imageResId)).getBitmap();
                // crop the station image into a circle
                int outputSize = 500;
                Bitmap output = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Path oval = new Path();
                // For the 500 px bitmap this gives a centre of 249.5 and a radius of 250, so the
                // clip circle touches all four edges. The whole source image is then scaled into
                // the 500 by 500 square inside that clip.
                float halfWidth = outputSize / 2f - 0.5f;
                float halfHeight = outputSize / 2f - 0.5f;
                float radius = Math.min(outputSize, outputSize) / 2f;
                oval.addCircle(halfWidth, halfHeight, radius, Path.Direction.CCW);
                canvas.clipPath(oval);
                canvas.drawBitmap(originalBitmap, new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()), new Rect(0, 0, outputSize, outputSize), null);
                BitmapDrawable output2 = new BitmapDrawable(output);
                playingImage.setImageDrawable(output2);
                stationText.setText(currentPodcast.title);
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause for the player broadcast action, so only
     * the visible screen updates. It reads the player's state rather than anything carried in the
     * intent.
     */
    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(PodcastPlayer.getInstance(null).isPlaying()) {
                mediaButton.setImageResource(R.drawable.pause_btn_selector);
            } else {
                mediaButton.setImageResource(R.drawable.play_btn_selector);
            }
        }
    };

    /**
     * Turns the image 5 degrees each second while playing, a full turn every 72 seconds. It
     * reposts itself on every run, so it keeps polling while the player is paused; onResume starts
     * it and onPause removes it.
     */
    Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if(PodcastPlayer.getInstance(null).isPlaying()) {
                float degree = playingImage.getRotation();
                degree+=5;
                playingImage.setRotation(degree);
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Bar button handler. Pausing swaps in the play icon at once. Resuming starts the existing
     * MediaPlayer directly and does nothing when none has been created. If start throws, the trace
     * is printed and the player is reset with true.
     */
    public void mediaButtonClick(View v) {
        if(PodcastPlayer.getInstance(null).isPlaying()) {
            PodcastPlayer.getInstance(null).pause();
            mediaButton.setImageResource(R.drawable.play_btn_selector);
        } else {
            PodcastPlayer player = PodcastPlayer.getInstance(null);
            try {
                if(player.mediaPlayer != null) {
                    player.mediaPlayer.start();
                    mediaButton.setImageResource(R.drawable.pause_btn_selector);
                }
            } catch (Exception e) {
                e.printStackTrace();
                player.reset(true);
            }
        }
    }

    Podcast currentPodcast;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PodcastStore.getInstance(this);
        PodcastPlayer.getInstance(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.podcast_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        gridRecycler = (RecyclerView) findViewById(R.id.grid_recycler_view);
        gridRecycler.setLayoutManager(new StaggeredGridLayoutManager());
        PodcastGridAdapter adapter = new PodcastGridAdapter(this);
        adapter.listener = stationSelectListener;
        gridRecycler.setAdapter(adapter);
        playingImage = (ImageView) findViewById(R.id.playingImageView);
        mediaButton = (ImageButton) findViewById(R.id.mediaImageButton);
        stationText = (TextView) findViewById(R.id.stationTextView);

        // Shows the current state on creation: a player that is still playing shows its title and
        // the pause icon, otherwise the bar shows the prompt to select a station.
        if(PodcastPlayer.getInstance(this).isPlaying()) {
            stationText.setText(PodcastPlayer.getInstance(this).title);
            mediaButton.setImageResource(R.drawable.pause_btn_selector);
        } else {
            stationText.setText(getString(R.string.podcast_select_station));
        }
        handler = new Handler();
        AdLoader.updateUseCount(this, false, gridRecycler);
    }

    @Override
    protected void onDestroy() {
        // Playback does not outlive this activity: the player is released in whatever state it is
        // in, and the next play loads its url anew.
        PodcastPlayer.getInstance(this).reset(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(rotateRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(rotateRunnable);
        IntentFilter intentFilter = new IntentFilter("com.landalia.radioonline.mymediaplayer");
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, intentFilter);
        MobclickAgent.onResume(this);
    }
}
