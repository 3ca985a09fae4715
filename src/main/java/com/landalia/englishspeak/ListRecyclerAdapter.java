/*
 * Lists the sentences of one group as text cards. The constructor takes the repository's list for
 * its current mode and keeps the group at the given index. Item count and text are then read from
 * that fixed group. Clicks are forwarded to clickListener only when one has been set.
 */
package com.landalia.englishspeak;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.englishall.R;
import com.landalia.englishspeak.data.EnglishRepository;
import com.landalia.englishspeak.data.SentenceGroup;

public final class ListRecyclerAdapter extends RecyclerView.Adapter
{
	private static String TAG = "MyGridRecyclerViewAdapter";
	private Context context;
	private int section;
	/**
	 * Null by default. It must be set before holders are created, because each holder keeps the
	 * listener it was given in onCreateViewHolder.
	 */
	ListItemClickListener clickListener = null;
	SentenceGroup group;

	public ListRecyclerAdapter(Context context, int section)
	{
		super();
		this.context = context;
		this.section = section;

		EnglishRepository repo = EnglishRepository.getInstance(context);
		// Here section is an index into the list for repo.mode, not a section number: mode 4 with
		// section 2 picks the third group of the list for mode 4. The group is captured once, so
		// later mode changes don't affect this adapter.
		group = (SentenceGroup) repo.getList(repo.mode).get(section);
	}

	@Override
	public final int getItemCount()
	{
		return group.items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// Inflate the layout according to the viewType
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speak_card_view_list, parent, false);

		ListViewHolder holder = new ListViewHolder(view, clickListener);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder s, int position)
	{
		ListViewHolder holder = (ListViewHolder) s;

		String contentString = group.items.get(position).text;
		holder.contentText.setText(contentString);
	}

	public interface ListItemClickListener
	{
		void onItemClick(View v, int position);
	}

	public final static class ListViewHolder extends RecyclerView.ViewHolder
	{
		private static String TAG = "ViewHolder";
		public TextView contentText;
		ListItemClickListener clickListener;

		public ListViewHolder(View itemView, final ListItemClickListener listener)
		{
			super(itemView);

			clickListener = listener;

			contentText = (TextView) itemView.findViewById(R.id.contentTextView);

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					// Covers the null default, so taps do nothing when no listener was set.
					if (null != listener)
					{
						listener.onItemClick(v, getAdapterPosition());
					}
				}
			});
		}
	}
}
