/*
 * Binds the history section's groups to cards that show a title and a badge with the group's item
 * count. After a slide animation, it opens the list screen for the tapped group. Data is read from
 * the EnglishRepository singleton on every call. A tap goes from the holder to the adapter's
 * shared clickListener, which blocks further taps, records the position and plays the animation.
 * The end listener then unblocks taps and starts the activity.
 */
package com.landalia.englishspeak;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.englishall.R;
import com.landalia.englishspeak.data.EnglishRepository;
import com.landalia.englishspeak.data.SentenceGroup;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class HistoryGridRecyclerAdapter extends RecyclerView.Adapter
{
	private static String TAG = "MyHistoryGridRecyclerViewAdapter";
	private Context context;
	private int section;

	public HistoryGridRecyclerAdapter(Context context, int section)
	{
		super();
		this.context = context;
		this.section = section;
	}

	@Override
	public final int getItemCount()
	{
		// The empty-history toast depends on the repository's groups list, but the count returned
		// still comes from getSize(section); each call made while groups is empty shows the toast.
		if (EnglishRepository.getInstance(context).groups.size() == 0)
		{
			Toast.makeText(context, context.getString(R.string.speak_history_empty), Toast.LENGTH_LONG).show();
		}
		return EnglishRepository.getInstance(context).getSize(section);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// Inflate the layout according to the viewType
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speak_card_view_grid_history, parent, false);

		HistoryViewHolder holder = new HistoryViewHolder(view, clickListener);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder s, int position)
	{
		HistoryViewHolder holder = (HistoryViewHolder) s;

		String contentString = EnglishRepository.getInstance(context).getGroupTitle(section, position);
		// The badge is the size of the items list of the SentenceGroup at this position, so a
		// group holding 3 sentences shows 3; the cast needs each element of the section's list to
		// be a SentenceGroup.
		int badgeCount = ((SentenceGroup) EnglishRepository.getInstance(context).getList(section).get(position)).items.size();
		holder.contentText.setText(contentString);
		holder.badgeText.setText(String.valueOf(badgeCount));
	}

	public interface HistoryItemClickListener
	{
		void onItemClick(View v, int position);
	}

	public final static class HistoryViewHolder extends RecyclerView.ViewHolder
	{
		private static String TAG = "ViewHolder";
		public TextView contentText, badgeText;
		HistoryItemClickListener clickListener;

		public HistoryViewHolder(View itemView, final HistoryItemClickListener listener)
		{
			super(itemView);

			clickListener = listener;

			contentText = (TextView) itemView.findViewById(R.id.contentTextView);
			badgeText = (TextView) itemView.findViewById(R.id.badgeTextView);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					listener.onItemClick(v, getAdapterPosition());
				}
			});
		}
	}

	private int selectedPosition;
	private boolean isClicking = false;
	HistoryItemClickListener clickListener = new HistoryItemClickListener()
	{
		@Override
		public final void onItemClick(View v, int position)
		{
			// A tap that arrives while an animation is still running is dropped; onAnimationEnd
			// resets the flag.
			if (!isClicking)
			{
				isClicking = true;

				// Recorded before the animation starts, so the end listener reads this tap's
				// position.
				selectedPosition = position;


				YoYo.AnimationComposer animator = YoYo.with(Techniques.SlideInRight);
				animator.duration(300);
				animator.withListener(animationListener).playOn(v);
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

			// The tapped index travels to the list screen under group_position.
			Intent intent = new Intent("com.landalia.englishall.englishspeak.ListActivity");
			intent.putExtra("group_position", selectedPosition);
			context.startActivity(intent);
		}
	};
}
