/*
 * Home screen of the game. onCreate reads the per-title score map and a saved word list from
 * private files into the shared GameState, reads the audio preference, and shows a staggered grid
 * of cards from CardAdapter. onDestroy writes the scores back only when scoresChanged is set, then
 * releases GameState and stores the audio preference. The options menu opens a feedback email, an
 * about screen or the help dialog. onResume refreshes the grid when the user comes back from
 * another screen.
 */
package com.landalia.worldelimination;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.landalia.commons.AboutMeActivity;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.worldelimination.game.GameState;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {	
	private RecyclerView recyclerView;
	private RecyclerView.Adapter<CardAdapter.CardHolder> adapter;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameState gameState = GameState.getInstance(this);
		// load scores
		{
			// Any failure leaves scores null: a missing file on first run, unreadable data or a
			// wrong type. The finally block then uses an empty map. scoresChanged is cleared so
			// loading alone never causes a rewrite on exit.
			HashMap<String, Integer> scores = null;
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = GameState.appContext.openFileInput(gameState.scoreFileName);
				ois = new ObjectInputStream(fis);
				@SuppressWarnings("unchecked")
				HashMap<String, Integer> tmp = (HashMap<String, Integer>)ois.readObject();
				scores = tmp;
				ois.close();				
				fis.close();
			}
			catch (Exception ex) {			
			}
			finally {
				if (scores == null) {
					scores = new HashMap<String, Integer>();
				}
				gameState.scores = scores;
				gameState.scoresChanged = false;
			}
		}
		
		// Defaults to true when the key has never been saved, so audio starts on.
		gameState.audioOn = PreferenceManager.
				getDefaultSharedPreferences(GameState.appContext).
				getBoolean("audioOn", true);		
		
		// load list
		{
			// Same pattern as the scores: on any read failure an empty ArrayList is used, and
			// listChanged starts false.
			List<String> list = null;
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = GameState.appContext.openFileInput(gameState.listFileName);
				ois = new ObjectInputStream(fis);
				@SuppressWarnings("unchecked")
				List<String> tmp = (List<String>)ois.readObject();
				list = tmp;
				ois.close();				
				fis.close();
			}
			catch (Exception ex) {
			}
			finally {
				if (list == null) {
					list = new ArrayList<String>();
				}
				gameState.listChanged = false;
				gameState.savedList = list;
			}
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wordelimination_activity_main);
		recyclerView = (RecyclerView)findViewById(R.id.grid_recycler_view);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager());
		adapter = new CardAdapter(this);
		recyclerView.setAdapter(adapter);
		AdLoader.updateUseCount(this, false, recyclerView);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wordelimination_menu_main, menu);
		return true;
	}
	@Override
	protected void onDestroy() {		
		GameState gameState = GameState.getInstance(this);
		// Scores are saved only here and only when something set scoresChanged, as a won round
		// does. The flag is cleared once the map is written, and any write error is swallowed.
		if (gameState.scoresChanged) {
			try {
				FileOutputStream fos = GameState.appContext.openFileOutput(gameState.scoreFileName, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(gameState.scores);
				gameState.scoresChanged = false;
				oos.close();				
				fos.close();
			}
			catch (Exception ex) {			
			}
		}
		
		// audioOn is still read from the local gameState reference after release.
		GameState.getInstance(this).release();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameState.appContext).edit();
		editor.putBoolean("audioOn", gameState.audioOn);
		// commit writes the preference synchronously before the activity finishes being destroyed.
		editor.commit();
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// Every case falls through to the superclass call, whose result is what gets returned.
		switch(item.getItemId()) {
		case R.id.myEmail:
			try 
			{
				// ACTION_SENDTO with a mailto URI targets only mail apps. When none is installed,
				// startActivity throws and the catch shows a toast instead.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		        emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
		        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback));
		        startActivity(emailIntent);
			} 
			catch(Exception e) 
			{
				Toast.makeText(this, this.getString(R.string.no_mail_client), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.aboutMe:
			Intent intent = new Intent(this, AboutMeActivity.class);				
			// AboutMeActivity receives this app's detail text under the "app_detail" extra.
			intent.putExtra("app_detail", getString(R.string.wordelimination_app_detail));				
			startActivity(intent);
			break;
		case R.id.help:
			HelpDialog.getInstance().show(getSupportFragmentManager(), "MyHelpDialogeFragment");
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {		
		super.onPause();
		MobclickAgent.onPause(this);		
	}
	@Override
	protected void onResume() {		
		super.onResume();		
		MobclickAgent.onResume(this);			
		// notify the adapter's observers that the data may have changed
		adapter.notifyDataSetChanged();
	}
}
