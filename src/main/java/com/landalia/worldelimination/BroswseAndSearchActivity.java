/*
 * Shows the current level's vocabulary in a list that is filtered as the user types. onCreate sets
 * up the shared GameState, attaches a VocabularyAdapter to the ListView and titles the screen with
 * the current level. Each change to the SearchView text re-filters that adapter. Analytics pause
 * and resume calls bracket the time the screen is in front.
 */
package com.landalia.worldelimination;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.worldelimination.game.GameState;
import com.umeng.analytics.MobclickAgent;

public class BroswseAndSearchActivity extends AppCompatActivity implements OnQueryTextListener {
	ListView vocabularyList;
	VocabularyAdapter adapter;
	SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity as context before the later getInstance(null) call reads the level
		// list.
		GameState.getInstance(this).init();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.wordelimination_activity_broswse_and_search);
		vocabularyList = (ListView)findViewById(R.id.vocabularyListView);
		searchView = (SearchView)findViewById(R.id.searchView);
		adapter = new VocabularyAdapter(this);
		vocabularyList.setAdapter(adapter);
		vocabularyList.setTextFilterEnabled(true);
		searchView.setOnQueryTextListener(this);
		searchView.setSubmitButtonEnabled(false);
		GameState gameState = GameState.getInstance(null);
		// The title is taken from the level at gameState.currentIndex.
		setTitle(gameState.levels.get(gameState.currentIndex).title);
		AdLoader.updateUseCount(this, false, vocabularyList);
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Update the list filter with the current search text.
		if (TextUtils.isEmpty(newText)) {
			adapter.getFilter().filter("");
		}
		else {
			adapter.getFilter().filter(newText.trim());
		}
		// Returning false leaves the SearchView free to do its default handling, such as showing
		// suggestions.
		return false;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		// The submit button is off, but a keyboard submit can still arrive here; it is left to the
		// default handling.
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
