/*
 * Binds each group title of one section to a card, and on a tap plays a short slide animation
 * before opening the list screen for that group. The count and titles are read from the
 * EnglishRepository singleton on every call, so the grid shows whatever the repository currently
 * holds for the section. A tap goes from the holder's click handler to the adapter's
 * clickListener, which records the position and starts the animation. The animation's end listener
 * then launches the activity with that position.
 */
package com.landalia.englishspeak;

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
import com.landalia.englishspeak.data.EnglishRepository;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class GridRecyclerAdapter extends RecyclerView.Adapter
{
	private static String TAG = "MyGridRecyclerViewAdapter";
	private Context context;
	private int section;

	public GridRecyclerAdapter(Context context, int section)
	{
		super();
		this.context = context;
		this.section = section;
	}

	@Override
	public final int getItemCount()
	{
		return EnglishRepository.getInstance(context).getSize(section);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// Inflate the layout according to the viewType
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speak_card_view_grid, parent, false);

		// Every holder gets the adapter's single clickListener, so the isClicking flag below
		// covers all cards at once.
		GridViewHolder holder = new GridViewHolder(view, clickListener);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder s, int position)
	{
		GridViewHolder holder = (GridViewHolder) s;

		String contentString = EnglishRepository.getInstance(context).getGroupTitle(section, position);
		holder.contentText.setText(contentString);
	}

	public interface GridItemClickListener
	{
		void onItemClick(View v, int position);
	}

	public final static class GridViewHolder extends RecyclerView.ViewHolder
	{
		private static String TAG = "ViewHolder";
		public TextView contentText;
		GridItemClickListener clickListener;

		public GridViewHolder(View itemView, final GridItemClickListener listener)
		{
			super(itemView);

			clickListener = listener;

			contentText = (TextView) itemView.findViewById(R.id.contentTextView);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					// getAdapterPosition gives the card's position at tap time, not the one it had
					// when it was bound.
					listener.onItemClick(v, getAdapterPosition());
				}
			});
		}
	}

	private int selectedPosition;
	/**
	 * Set while an animation runs; taps are ignored until onAnimationEnd clears it, so several
	 * rapid taps open the list only once.
	 */
	private boolean isClicking = false;
	GridItemClickListener clickListener = new GridItemClickListener()
	{
		@Override
		public final void onItemClick(View v, int position)
		{
			if (!isClicking)
			{
				isClicking = true;

				YoYo.AnimationComposer animator = YoYo.with(Techniques.SlideInRight);
				animator.duration(300);
				animator.withListener(animationListener).playOn(v);

				// Kept for the end listener, which runs after the 300 ms animation and needs to
				// know which card was tapped.
				selectedPosition = position;

			}
		}
	};

	AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter()
	{
		@Override
		public final void onAnimationEnd(Animator animator)
		{
			super.onAnimationEnd(animator);
			isClicking = false;

			// The list screen is reached through this action string and receives the tapped index
			// under group_position.
			Intent intent = new Intent("com.landalia.englishall.englishspeak.ListActivity");
			intent.putExtra("group_position", selectedPosition);
			context.startActivity(intent);
		}
	};
}
