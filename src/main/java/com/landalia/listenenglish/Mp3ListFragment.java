/*
 * Shows the audio list for the selected source. Creating the view refreshes SourceRegistry and
 * attaches a MediaListAdapter. While the fragment is resumed, a local broadcast receiver for the
 * player's action redraws the list so the play and pause icons follow playback.
 */
package com.landalia.listenenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.englishall.R;
import com.landalia.listenenglish.parser.SourceRegistry;

public final class Mp3ListFragment extends Fragment {
    private RecyclerView recyclerView;
    private MediaListAdapter adapter;

    public static Mp3ListFragment newInstance() {
        final Mp3ListFragment fragment = new Mp3ListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        View view = inflater
                .inflate(R.layout.listen_fragment_listen_mp3_list, container, false);

        // The registry is refreshed before the adapter is attached, because the adapter reads its
        // count and titles from the registry.
        SourceRegistry.getInstance(getActivity()).refresh();
        recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager());
        adapter = new MediaListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ArticleMP3Activity registers the same action string to keep its own button in step.
        IntentFilter filter = new IntentFilter("com.landalia.listenenglish.mymediaplayer");
        LocalBroadcastManager
                .getInstance(getActivity()).registerReceiver(playbackReceiver, filter);
    }

    @Override
    public void onPause() {
        // Unregisters the receiver registered in onResume(), keeping the pair balanced.
        LocalBroadcastManager
                .getInstance(getActivity()).unregisterReceiver(playbackReceiver);
        super.onPause();
    }

    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any broadcast on that action redraws every row; nothing in the intent is read.
            adapter.notifyDataSetChanged();
        }
    };
}
