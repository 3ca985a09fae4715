/*
 * Grid of the stations and podcasts in PodcastStore.podcasts, each card showing a title and an
 * image resource. A tap records the position in PodcastStore.selectedIndex, and for a podcast
 * entry it also switches store.channels to the channel list keyed by that entry's url. It then
 * slides the card in, and when the slide ends the OnStationSelectedListener is told, so the
 * listener reads the new selection.
 */
package com.landalia.englishpodcast;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.englishall.R;
import com.landalia.englishpodcast.feed.Podcast;
import com.landalia.englishpodcast.feed.PodcastStore;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class PodcastGridAdapter  extends
        RecyclerView.Adapter {

    private static String TAG = "MyGridRecyclerViewAdapter";
    private Context context;
    /**
     * Blocks further taps from the moment one is accepted until its animation ends, so a second
     * tap cannot change the selection mid-animation.
     */
    boolean isBusy = false;
    OnStationSelectedListener listener = null;

    public interface OnStationSelectedListener {
        void onStationSelected();
    }
    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            isBusy = false;
            // listener must be set before any tap's animation ends; MainActivity assigns it right
            // after creating the adapter.
            listener.onStationSelected();
        }
    };

    public PodcastGridAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return PodcastStore.getInstance(null).podcasts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.podcast_card_view_grid, viewGroup, false);

        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GridViewHolder holder = (GridViewHolder) viewHolder;
        final Podcast podcast = PodcastStore.getInstance(null).podcasts.get(position);
        holder.titleView.setText(podcast.title);
        holder.stationImage.setImageResource(podcast.imageResId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(!isBusy) {
                    isBusy = true;
                    YoYo.AnimationComposer animator = YoYo.with(Techniques.SlideInRight);
                    animator.duration(300);
                    animator.withListener(animationListener).playOn(v);
                    // These store writes run right after the animation is started and before
                    // onAnimationEnd hands control to the listener that reads them.
                    PodcastStore.getInstance(null).selectedIndex = position;
                    Podcast podcast = PodcastStore.getInstance(null).podcasts.get(position);
                    if(podcast.isPodcast()) {
                        PodcastStore store1 = PodcastStore.getInstance(null);
                        // A podcast's url is the key that picks its channel list from
                        // channelLists.
                        store1.channels = store1.channelLists.get(podcast.url);
                    }
                }

            }
        });
    }


    /**
     * Caches the title and image views of one grid card.
     */
    public static final class GridViewHolder extends RecyclerView.ViewHolder {

        private static String TAG = "ViewHolder";
        public TextView titleView;
        public ImageView stationImage;

        public GridViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.titleTextView);
            stationImage = (ImageView) v.findViewById(R.id.stationImageView);
        }
    }

}
