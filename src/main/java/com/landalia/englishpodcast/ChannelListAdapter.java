/*
 * Lists the articles of the selected feed channel, one card each, and turns a tap into a play or
 * pause of that article's audio. The item count and the card contents come from the shared
 * PodcastStore. The play/pause icon comes from comparing each article's enclosure url with the
 * shared PodcastPlayer's url and state. A tap stores the row in PodcastStore.selectedArticle and
 * shakes the card; only when the shake ends does the listener act on the player and rebind every
 * row, so the icons follow the new state.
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
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.pkmmte.pkrss.Article;
import com.landalia.englishall.R;
import com.landalia.englishpodcast.feed.PodcastStore;

public final class ChannelListAdapter extends
        RecyclerView.Adapter {

    private static String TAG = "MyListRecyclerViewAdapter";
    private Context context;
    /**
     * True from an accepted tap until its shake animation ends; taps in between are ignored, so
     * one selection is handled at a time.
     */
    boolean isBusy = false;
    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return PodcastStore.getInstance(null).getArticleCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.podcast_card_view_list_podcastchannel, viewGroup, false);

        return new ChannelViewHolder(view);
    }

    /**
     * Shared by every card's animation. If the player is playing anything, even another article,
     * it pauses. Otherwise it plays the selected article's enclosure under the channel title, with
     * an empty url when the article lookup returns null.
     */
    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            isBusy = false;
            PodcastStore store = PodcastStore.getInstance(null);
            Article item = store.getArticle(store.selectedArticle);
            String url = (item != null) ? item.getExtra("enclosure") : "";
            String title = PodcastStore.getInstance(null).getChannelTitle();
            if(PodcastPlayer.getInstance(null).isPlaying()) {
                PodcastPlayer.getInstance(null).pause();
            } else {
                PodcastPlayer.getInstance(null).play(url, title);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        Article item = PodcastStore.getInstance(null).getArticle(position);
        if(item != null) {
            holder.titleView.setText(item.getTitle().trim());
            String descriptionString = (item.getDescription() != null) ? item.getDescription() : "";
            holder.descriptionView.setText(descriptionString);
            String url = item.getExtra("enclosure");
            // Only the row whose enclosure equals the player's current url, while the player
            // plays, gets the pause icon; every other row, and every row when stopped, shows play.
            if(PodcastPlayer.getInstance(null).url.equals(url) && PodcastPlayer.getInstance(null).isPlaying()) {
                holder.playingImage.setImageResource(R.drawable.pause);
            } else {
                holder.playingImage.setImageResource(R.drawable.play);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(!isBusy) {
                        isBusy = true;
                        // Stored before the animation starts, because the callback finds the
                        // article through selectedArticle, not position.
                        PodcastStore.getInstance(null).selectedArticle = position;
                        YoYo.AnimationComposer animator = YoYo.with(Techniques.Shake);
                        animator.duration(300);
                        animator.withListener(animationListener).playOn(v);
                    }
                }
            });
        }
    }

    /**
     * Holds the card's title, description and play-state views, looked up once when the card is
     * inflated so binding does no lookups.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        private static String TAG = "ViewHolder";
        public TextView titleView;
        public TextView descriptionView;
        public ImageView playingImage;

        public ChannelViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.titleTextView);
            descriptionView = (TextView) v.findViewById(R.id.descriptionTextView);
            playingImage = (ImageView) v.findViewById(R.id.playingImageView);
        }
    }
}
