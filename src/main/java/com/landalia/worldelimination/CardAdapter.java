/*
 * Fills the level grid from the GameState singleton: the row count is the number of levels, and
 * each card shows a level's title and its score, which is looked up by that title. A tap or a long
 * press stores the card's position as the current level and then starts either the game screen or
 * the vocabulary screen.
 */
package com.landalia.worldelimination;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.englishall.R;
import com.landalia.worldelimination.game.GameState;

/**
 * The level grid: each card shows a level's title and total score. A tap plays that level, a long
 * press browses its vocabulary.
 */
public final class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
	private final Context context;

	public CardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return GameState.getInstance(null).levels.size();
	}

	@Override
	public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CardHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.wordelimination_card_view_list, parent, false));
	}

	@Override
	public void onBindViewHolder(final CardHolder holder, final int position) {
		GameState gameState = GameState.getInstance(null);
		String title = gameState.levels.get(position).title;
		// A level that was never scored has no entry in the map, so the null is shown as 0.
		Integer score = gameState.scores.get(title);
		holder.contentText.setText(title + "\n" + (score == null ? 0 : score));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(position, WordEliminationActivity.class);
			}
		});
		// Returning true consumes the long press, so no tap fires after it.
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				open(position, BroswseAndSearchActivity.class);
				return true;
			}
		});
	}

	/**
	 * The intent carries no extra; the chosen level reaches the new screen only through
	 * currentIndex, which is set before the start.
	 */
	private void open(int position, Class<?> screen) {
		GameState.getInstance(null).currentIndex = position;
		context.startActivity(new Intent(context, screen));
	}

	public static final class CardHolder extends RecyclerView.ViewHolder {
		final TextView contentText;

		CardHolder(View view) {
			super(view);
			contentText = (TextView) view.findViewById(R.id.contentTextView);
		}
	}
}
