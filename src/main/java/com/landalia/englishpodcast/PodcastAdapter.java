/*
 * Shows the shared store's channel list as cards, each holding the channel's title. A tap plays a
 * 300 ms slide on the card and writes the tapped position into the store's selectedChannel, with
 * selectedArticle set to -1. When the slide ends, the shared swipeListener starts the channel
 * screen through an intent action. The animating flag ties these steps together: a tap sets it,
 * the end of the slide clears it, and taps in between are dropped.
 */
package com.landalia.englishpodcast;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.englishall.R;
import com.landalia.englishpodcast.feed.PodcastStore;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class PodcastAdapter extends RecyclerView.Adapter {
	private static String TAG = "MyGridRecyclerViewAdapter";

	private Context context;

	/**
	 * Set true on tap and cleared in swipeListener, so at most one slide and one activity launch
	 * run at a time.
	 */
	boolean animating = false;
	ClickListener clickListener = null;
	AnimatorListenerAdapter swipeListener = new AnimatorListenerAdapter() {
		@Override
		public final void onAnimationEnd(Animator animator) {
			super.onAnimationEnd(animator);
			animating = false;
			// open the channel activity
			final Intent intent = new Intent(
					"com.landalia.englishall.englishpodcast.PodcastChannelActivity");
			// Uses the context given to the constructor. The intent names only an action, so the
			// screen that opens is whichever one answers to that action.
			context.startActivity(intent);
		}
	};

	public PodcastAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		// getInstance(null) works only after the store has been built with a context. channels
		// must already be set.
		return PodcastStore.getInstance(null).channels.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		final View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.podcast_card_view_grid_podcast, viewGroup,
						false);

		return new PodcastViewHolder(itemView);
	}

	@Override
	public final void onBindViewHolder(
			RecyclerView.ViewHolder viewHolder, final int position) {
		// The cast holds because onCreateViewHolder only creates PodcastViewHolder.
		final PodcastViewHolder holder = (PodcastViewHolder) viewHolder;
		final String name = PodcastStore.getInstance(null).channels
				.get(position).title;
		holder.titleView.setText(name);
		// item view click listener
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animating)
					return;
				animating = true;
				YoYo.AnimationComposer animationBuilder = YoYo
						.with(Techniques.SlideInRight);
				animationBuilder.duration(300L);
				animationBuilder.withListener(swipeListener).playOn(v);
				PodcastStore store = PodcastStore.getInstance(null);
				// These are written at tap time, before the slide ends, so the store already holds
				// the selection when swipeListener opens the channel screen.
				store.selectedChannel = position;
				store.selectedArticle = -1;
			}
		});
	}

	public static interface ClickListener {
	}

	public static final class PodcastViewHolder extends
			RecyclerView.ViewHolder {
		private static String TAG = "ViewHolder";
		public TextView titleView;

		public PodcastViewHolder(View v) {
			super(v);
			this.titleView = (TextView) v
					.findViewById(R.id.titleTextView);
		}
	}

}
