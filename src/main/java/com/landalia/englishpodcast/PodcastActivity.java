/*
 * Podcast list screen, opened from the main grid when a podcast entry is chosen. It goes
 * fullscreen, inflates its layout, fills the grid recycler with a PodcastAdapter and then passes
 * the recycler to AdLoader.updateUseCount.
 */
package com.landalia.englishpodcast;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.WindowManager;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;

public class PodcastActivity extends AppCompatActivity {

    private static String TAG = "PodcastActivity";
    private RecyclerView gridRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, the same way as on the other podcast
        // screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.podcast_activity_podcast);
        gridRecycler = (RecyclerView) findViewById(R.id.grid_recycler_view);
        gridRecycler.setLayoutManager(new StaggeredGridLayoutManager());
        PodcastAdapter adapter = new PodcastAdapter(this);
        gridRecycler.setAdapter(adapter);
        AdLoader.updateUseCount(this, false, gridRecycler);
    }
}
