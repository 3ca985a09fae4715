/*
 * Feeds the RecyclerView of audio items for the selected SourceRegistry source. Each row shows its
 * title and a pause icon only while AudioPlayer's current URL is that item's and is playing,
 * otherwise a play icon. Tapping a row stores its index as the registry's selected index and
 * shakes the card for 300 ms. Only when the animation ends does playback toggle or start, and then
 * every row is redrawn. A single clickLocked flag ignores taps until that animation has ended.
 */
package com.landalia.listenenglish;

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
import com.landalia.listenenglish.parser.SourceRegistry;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class MediaListAdapter extends RecyclerView.Adapter {
    private static String TAG = "MyListRecyclerViewAdapter";

    private Context context;

    public MediaListAdapter(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count, titles and URLs come from the registry on each call, and the adapter keeps no
        // copy, so notifyDataSetChanged is enough after the registry changes.
        return SourceRegistry.getInstance(null).getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                        final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listen_english_card_view_list_media, parent,
                        false);
        final MediaViewHolder holder = new MediaViewHolder(view);
        return holder;
    }

    /**
     * Shared by all rows: a tap sets it and onAnimationEnd clears it, so taps on any card during a
     * shake do nothing.
     */
    boolean clickLocked = false;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MediaViewHolder vh = ((MediaViewHolder) holder);

        String title = SourceRegistry.getInstance(null).getTitle(position);
        String url = SourceRegistry.getInstance(null).selectedItem.source.getUrl(position);
        vh.titleView.setText(title);
        if (AudioPlayer.getInstance(null).currentUrl.equals(url)) {
            if (AudioPlayer.getInstance(null).isPlaying()) {
                vh.playingView.setImageResource(R.drawable.pause);
            } else {
                vh.playingView.setImageResource(R.drawable.play);
            }
        } else {
            vh.playingView.setImageResource(R.drawable.play);
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (!clickLocked) {
                    clickLocked = true;
                    // position is the value captured at this bind; each rebind sets a new
                    // listener, so a tap uses the row's latest position.
                    SourceRegistry.getInstance(null).selectedIndex = position;

                    // Shake the card, then toggle playback when the animation ends.
                    YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
                    composer.duration(300L);
                    composer.withListener(animationListener).playOn(v);
                }
            }
        });
    }

    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(final Animator animator) {
            super.onAnimationEnd(animator);
            clickLocked = false;
            // Reads the item back from the registry, where onClick stored its index, because the
            // listener has no position of its own.
            String url = SourceRegistry.getInstance(null).getSelectedUrl();
            String title = SourceRegistry.getInstance(null).getSelectedTitle();
            if (AudioPlayer.getInstance(null).currentUrl.equals(url)) {
                if (AudioPlayer.getInstance(null).isPlaying()) {
                    AudioPlayer.getInstance(null).pause();
                } else {
                    AudioPlayer.getInstance(null).resume();
                }
            } else {
                AudioPlayer.getInstance(null).play(url, title);
            }
            // Redraws every row so the icon leaves the item that played before as well as changing
            // on this one.
            notifyDataSetChanged();
        }

    };

    public final static class MediaViewHolder extends RecyclerView.ViewHolder {
        private static String tag = "ViewHolder";

        public TextView titleView;
        public ImageView playingView;

        public MediaViewHolder(final View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.titleTextView);
            this.playingView = (ImageView) view
                    .findViewById(R.id.playingImageView);
        }
    }
}
