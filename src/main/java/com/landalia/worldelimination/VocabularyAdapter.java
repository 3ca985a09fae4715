/*
 * Lists the current level's words under their meanings for the browse screen, reading both from
 * the GameState singleton by index. It keeps a list of visible indices into those lists, holding
 * all of them at first and then the ones the filter picked; counts, items, ids and rows all go
 * through that list.
 */
package com.landalia.worldelimination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.landalia.worldelimination.game.GameState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The current level's entries with their meanings; the filter keeps those whose entry or meaning
 * holds the typed text.
 */
public final class VocabularyAdapter extends BaseAdapter implements Filterable {
	private final LayoutInflater inflater;
	/**
	 * Holds indices into GameState.words rather than copies, so each word stays matched with the
	 * meaning at the same position.
	 */
	private List<Integer> visible = new ArrayList<>();

	public VocabularyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Every index from 0 to the current word count is visible until a filter runs.
		for (int i = 0; i < GameState.getInstance(null).words.size(); i++) {
			visible.add(i);
		}
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		return GameState.getInstance(null).words.get(visible.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the word's index in GameState.words, so it stays the same whatever the filter
		// shows.
		return visible.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		GameState gameState = GameState.getInstance(null);
		int index = visible.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(gameState.words.get(index));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(gameState.meanings.get(index));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				GameState gameState = GameState.getInstance(null);
				// A null constraint becomes "", which every string contains, so clearing the query
				// shows every entry again.
				String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
				List<Integer> matches = new ArrayList<>();
				for (int i = 0; i < gameState.words.size(); i++) {
					// The word is lowered before the test, so "Sun" matches "su"; the meaning is
					// tested as it is stored.
					if (gameState.words.get(i).toLowerCase(Locale.ROOT).contains(query)
							|| gameState.meanings.get(i).contains(query)) {
						matches.add(i);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The filter calls publishResults on the main thread, so the list is swapped there
				// before the view is told to redraw.
				visible = (List<Integer>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
