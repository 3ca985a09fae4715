/*
 * Runs one timed matching round between two columns of cards. startNewGame draws random words,
 * splits each one on a separator into a left and a right text, shuffles the pair order and builds
 * the cards. Each card is tagged with a value from GameState.getTag. Pressing a card selects it in
 * its column, and releasing over a card of the other column selects that one too. Once both
 * columns have a selection, the shake animation's end listener compares the two tags. Equal tags
 * score 2 and remove both cards; unequal tags are reported to GameState as mismatches. A
 * one-second Handler countdown ends the round as lost at zero, and a win adds the score to the
 * level's stored total.
 */
package com.landalia.worldelimination;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.worldelimination.game.GameState;
import com.landalia.worldelimination.game.SoundPlayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class WordEliminationActivity extends AppCompatActivity implements GameOverDialog.GameOverListener {
	
	private View fullscreenView;
	private Switch audioSwitch;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private TextView scoreText;
	private TextView timeText;
	private LayoutInflater inflater;
	
	/**
	 * Current selection in each column. The animation listener clears both once it has compared
	 * them, and startNewGame resets them.
	 */
	private View selectedLeftView;
	private View selectedRightView;
	
	private int score;
	private int secondsLeft;
	/**
	 * Counted in seconds; timerTask runs once per 1000 ms.
	 */
	private final int initialTime = 100;
	/**
	 * Set once the game-over dialog is shown, so onResume does not restart the countdown behind
	 * it. startNewGame clears it.
	 */
	private boolean timerStopped = false;
	private Handler handler;
	
	private SoundPlayer soundPlayer;
	
	private Toast toast;
	
	/**
	 * Changes both the audioOn setting, which MainActivity.onDestroy saves to preferences, and the
	 * sound player's enabled flag.
	 */
	private CompoundButton.OnCheckedChangeListener audioCheckListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) 
					{
						GameState.getInstance(null).audioOn = isChecked;
						GameState.getInstance(null).soundPlayer.enabled = isChecked;
					};
	};
	/**
	 * Shows the current count, then decrements it, and reposts itself while the count is at least
	 * 0 and the timer is running. Starting at 100, the first run shows 100 and leaves 99. The run
	 * that shows 1 leaves 0, so it posts once more and calls showGameOver(false), whose stopTimer
	 * removes that post again.
	 */
	Runnable timerTask = new Runnable() { 		
		@Override
		public final void run() {
			timeText.setText(secondsLeft + "秒"); 				
			secondsLeft--;
			if (secondsLeft >= 0 && !timerStopped) { 					
				handler.postDelayed(this, 1000); 
				if (secondsLeft == 0) {
					showGameOver(false);
				}
			} 				
			// Checked after the decrement, so the tick sounds on the runs that display 21 and 11.
			if (secondsLeft == 20 || secondsLeft == 10) {
				if (soundPlayer.enabled) {
					float volume = soundPlayer.getVolume();
					soundPlayer.soundPool.play(soundPlayer.tickSoundId, volume, volume, 1, 0, 1.0F);
				}
			} 							
		} 	
	};
	/**
	 * Attached only to the shake started when both columns held a selection, so the comparison
	 * happens after the half-second animation ends. The null check skips a run whose selections
	 * were already cleared.
	 */
	AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() 
	{	
		@Override
		public final void onAnimationEnd(Animator animator)
		{
			super.onAnimationEnd(animator);
			if (selectedLeftView != null && selectedRightView != null) {					
				// Tags are the Integers set in addCard; they are unboxed so == compares values.
				int leftTag = (Integer)selectedLeftView.getTag();
				int rightTag = (Integer)selectedRightView.getTag();
				if (leftTag == rightTag) { //found a match
					score += 2;
					updateScore();								
					selectedLeftView.setBackgroundColor(Color.RED);
					selectedRightView.setBackgroundColor(Color.RED);
					if (soundPlayer.enabled) {
						float volume = soundPlayer.getVolume();
						soundPlayer.soundPool.play(soundPlayer.matchSoundId, volume, volume, 1, 0, 1.0F);
					}
					leftLayout.removeView(selectedLeftView);
					rightLayout.removeView(selectedRightView);
					// An empty left column means every pair was matched, so a bonus of 2 is added.
					// With 5 pairs the round scores 5 × 2 + 2 = 12.
					if (leftLayout.getChildCount() == 0) {
						score += 2;
						showGameOver(true);
					}
				}
				else { 
					// Both tags are reported. The selections are cleared below in either case, so
					// the next pair starts fresh.
					GameState.getInstance(null).onMismatch(leftTag);
					GameState.getInstance(null).onMismatch(rightTag);
				}
				selectedLeftView = null;
				selectedRightView = null;					
			}
		}
	};
	private final View.OnClickListener cardClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(final View view) {
		}
	};
	/**
	 * Shows the pressed card's word in the shared toast. For synonym.txt the word's meaning is
	 * shown too. The card tag is a position in wordIndices, which holds the index into words.
	 * Returning false leaves the long press unconsumed.
	 */
	private final View.OnLongClickListener cardLongClickListener = new View.OnLongClickListener() {
		@Override
		public final boolean onLongClick(final View view) {
			int tag = (Integer)view.getTag();
			String text = null;
			int index = GameState.getInstance(null).wordIndices.get(tag);
			if (GameState.getInstance(null).getFileName().equals("synonym.txt")) {				
		    	text = GameState.getInstance(null).words.get(index) + "\n"+ GameState.getInstance(null).meanings.get(index);
			}
			else {
				text = GameState.getInstance(null).words.get(index);
			}			
			if (soundPlayer.enabled) {
				float volume = soundPlayer.getVolume();
				soundPlayer.soundPool.play(soundPlayer.clickSoundId, volume, volume, 1, 0, 1.0F);
			}
	        toast.setText(text);	
	        toast.show();
	        return false;
		}
	};
	private final View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
		@Override
		public final boolean onTouch(final View view, final MotionEvent event) {		
			// Only DOWN and UP are handled. Returning false leaves the event to the view's own
			// handling, which is what lets a long press still be detected.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:				
				// A press replaces the selection of its own column. Only when both columns are
				// selected does the shake carry animationListener, which then compares the tags.
				if (view.getParent() == leftLayout) {
					selectedLeftView = view;
				}
				else if (view.getParent() == rightLayout) {
					selectedRightView = view;
				}					
				if (selectedLeftView != null && selectedRightView != null) {						
					YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
					composer.duration(500L);
					composer.withListener(animationListener).playOn(view);					
				}
				else {
					YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
					composer.duration(500L);
					composer.playOn(view);
				}				
				if (soundPlayer.enabled) {
					float volume = soundPlayer.getVolume();
					soundPlayer.soundPool.play(soundPlayer.shakeSoundId, volume, volume, 1, 0, 1.0F);
				}
				break;			
			case MotionEvent.ACTION_UP:
				// look for the card of the other column under the release point
				LinearLayout toLayout = null;
				if (view.getParent() == leftLayout) {
					toLayout = rightLayout;
				}
				else if (view.getParent() == rightLayout) {
					toLayout = leftLayout;
				}
				View viewToMatch = null;
				if (toLayout != null)  {				
					Rect upViewRect;
					int childCount = toLayout.getChildCount();
					for (int i = 0; i < childCount; ++i) {
						View childView = toLayout.getChildAt(i);						
						int touchViewLocation[] = new int[2]; 
						childView.getLocationOnScreen(touchViewLocation); 					
						upViewRect = new Rect( 
								touchViewLocation[0], touchViewLocation[1], 
								touchViewLocation[0] + childView.getWidth(), touchViewLocation[1] + childView.getHeight());
						// Raw event coordinates are screen-relative, matching getLocationOnScreen.
						// The first card whose on-screen rectangle contains the point wins.
						if (upViewRect.contains((int)event.getRawX(), (int)event.getRawY())) {
							viewToMatch = childView;
							break;
						}
					}				
				}
				if (viewToMatch != null) {
					if (viewToMatch.getParent() == leftLayout) {
						selectedLeftView = viewToMatch;
					}
					else if (viewToMatch.getParent() == rightLayout) {
						selectedRightView = viewToMatch;
					}
					if (selectedLeftView != null && selectedRightView != null) {						
						YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
						composer.duration(500L);
						composer.withListener(animationListener).playOn(viewToMatch);
					}
					else {
						YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
						composer.duration(500L);
						composer.playOn(viewToMatch);
					}	
					if (soundPlayer.enabled) {
						float volume = soundPlayer.getVolume();
						soundPlayer.soundPool.play(soundPlayer.shakeSoundId, volume, volume, 1, 0, 1.0F);
					}
				}
				break;
			}
			return false;
		}
	};
	
	/**
	 * Adds a card to the left (j == 0) or right column.
	 *
	 * @param text the text shown on the card
	 * @param i the tag identifying the pair
	 * @param j the column
	 */
	private void addCard(String text, final int i, final int j) {	
		LinearLayout layoutToAddTo;
		// j == 0 means the left column; any other value means the right column.
		if (j == 0) {
			layoutToAddTo = leftLayout;
		}
		else {
			layoutToAddTo = rightLayout;
		}	
		CardView cardView = (CardView)inflater.inflate(R.layout.wordelimination_card_view_list, layoutToAddTo, false);
		// The listeners read this Integer back to identify the pair.
		cardView.setTag(i);
		final TextView textView = (TextView)cardView.findViewById(R.id.contentTextView);
		textView.setText(text);
		// Long texts get the smaller size, 20 instead of 24.
		if (GameState.getInstance(null).isLongWord(text)) {
			textView.setTextSize(20f);
		}
		else {
			textView.setTextSize(24f);
		}
		if (j == 0) {
			textView.setTextColor(Color.BLUE);
		}
		cardView.setOnLongClickListener(cardLongClickListener);
		cardView.setOnTouchListener(cardTouchListener);
		layoutToAddTo.addView(cardView);		
	}
	public void onRetryClick(View view) {
		startNewGame();
	}
	public void onReturnClick(View view) {
		finish();
	}
	@Override
	public final void onGameAction(String action) {
		// Actions from GameOverDialog: "goback" closes the game and "newgame" restarts it. Any
		// other string is ignored.
		if (action.equals("goback")) {
			finish();
		}
		else if (action.equals("newgame")) {
			startNewGame();
		}
		
	}
	/**
	 * Ends the round. It stops the countdown, shows the ad area and plays the win or lose sound.
	 * On a win it adds the round score to the stored total for the level's title and sets
	 * scoresChanged so MainActivity saves it. For example, a stored 30 plus a round of 12 becomes
	 * 42, and a title with no entry yet gets 12.
	 */
	private void showGameOver(boolean winned) { 		
		stopTimer(); 		
		timerStopped = true; 	
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.myAdHub);
		relativeLayout.setVisibility(View.VISIBLE);
		String msg = "";
		String category = "";
		if (winned) {
			if (soundPlayer.enabled) {
				float volume = soundPlayer.getVolume();
				soundPlayer.soundPool.play(soundPlayer.winSoundId, volume, volume, 1, 0, 1.0F);
			}
			msg = this.getString(R.string.wordelimination_game_over_ok);
			// add the score to the total of the current level
			GameState gameState = GameState.getInstance(null);
			String title = gameState.levels.get(gameState.currentIndex).title;
			gameState.scoresChanged = true;
			int total = (gameState.scores.containsKey(title) ? gameState.scores.get(title).intValue() : 0) + score;
			gameState.scores.put(title, total);
			category = "ok";
		}
		else {
			if (soundPlayer.enabled) {
				float volume = soundPlayer.getVolume();
				soundPlayer.soundPool.play(soundPlayer.loseSoundId, volume, volume, 1, 0, 1.0F);
			}
			category = "timeout";
			msg = this.getString(R.string.wordelimination_game_over_fail);
		}		
		GameOverDialog gameOverDialog = GameOverDialog.newInstance(msg, category); 		
		gameOverDialog.show(getSupportFragmentManager(), "GameOverDialogeFragment");
	}
	private void startNewGame() {
		timerStopped = false;
		selectedLeftView = null;
		selectedRightView = null;
		score = 0;
		updateScore();
		// stopTimer runs before the post so only one countdown chain is ever pending.
		secondsLeft = initialTime;		
		stopTimer();
		handler.post(timerTask); 		
		
		GameState gameState = GameState.getInstance(null);
		
		Random random = new Random(System.currentTimeMillis());
		{
			Set<Integer> indices = new HashSet<Integer>();
			int wordCount = gameState.words.size();
			// Collects distinct random indices until wordsPerGame of them exist. words must hold
			// at least wordsPerGame entries, or the loop cannot finish.
			while(indices.size() < gameState.wordsPerGame) {
				indices.add(random.nextInt(wordCount));
			}
			gameState.gameWords.clear();
			gameState.wordIndices.clear();
			for (int index : indices) {
				gameState.gameWords.add(gameState.words.get(index));
				gameState.wordIndices.add(index);
			}
			gameState.leftTexts.clear();
			gameState.rightTexts.clear();
			int k = 0;
			for (String word : gameState.gameWords) {
				String[] pair = gameState.split(word, gameState.separator);
				// Only words that split into exactly two non-empty parts become pairs. k counts
				// the kept ones, so wordIndices stays aligned with leftTexts and rightTexts. For
				// example, if the second of three words fails, its entry at position 1 is removed,
				// and the third word's index moves to position 1, where it is kept.
				if (pair.length == 2 && pair[0].length() > 0 && pair[1].length() > 0) {
					gameState.leftTexts.add(pair[0]);
					gameState.rightTexts.add(pair[1]);
					++k;
				}
				else {
					// the following indices shift down into position k
					gameState.wordIndices.remove(k);
				}
			}
			gameState.pairCount = gameState.leftTexts.size();
		}
		
		// shuffle the order of the pairs
		gameState.order.clear();
		for (int i = 0; i < gameState.pairCount; ++i) {
			gameState.order.add(i);
		}
		// Makes pairCount random swaps of two positions; a draw where i == j leaves the order
		// unchanged.
		for (int m = 0; m < gameState.pairCount; ++m) {
			int i = random.nextInt(gameState.pairCount);
			int j = random.nextInt(gameState.pairCount);
			if (i != j) {
				int temp = gameState.order.get(i);
				gameState.order.set(i, gameState.order.get(j));
				gameState.order.set(j, temp);
			}
		}
		
		// Cards from the previous round are removed before the new ones are added.
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		
		if (soundPlayer.enabled) {
			float volume = soundPlayer.getVolume();
			soundPlayer.soundPool.play(soundPlayer.newGameSoundId, volume, volume, 1, 0, 1.0F);
		}
		addCards();
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.myAdHub);
		// The ad area is hidden during play and shown again by showGameOver.
		relativeLayout.setVisibility(View.INVISIBLE);
	}
	private void stopTimer() {
		handler.removeCallbacks(timerTask);
	}
	/**
	 * Adds all left cards first, then all right cards. Each one gets the text and tag GameState
	 * gives for row i in column 0 or 1.
	 */
	private void addCards() {		
		int pairCount = GameState.getInstance(null).pairCount;
		for (int i = 0; i < pairCount; ++i) {			
			addCard(GameState.getInstance(null).getText(i, 0), GameState.getInstance(null).getTag(i, 0), 0);
		}
		for (int j = 0; j < pairCount; ++j) {
			addCard(GameState.getInstance(null).getText(j, 1), GameState.getInstance(null).getTag(j, 1), 1);
		}		
	}
	
	private void updateScore() {		
		scoreText.setText(score + "");		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wordelimination_activity_word_elimination);
		
		fullscreenView = findViewById(R.id.fullscreen_content);
		// The action bar is hidden so that only the full-screen game view is shown.
		ActionBar actionBar = getDelegate().getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		// Immersive full screen without status and navigation bars.
		fullscreenView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);		
		scoreText = (TextView)findViewById(R.id.scoreTextView);
		timeText = (TextView)findViewById(R.id.timeTextView);
		leftLayout = (LinearLayout)findViewById(R.id.LeftLL);
		rightLayout = (LinearLayout)findViewById(R.id.RightLL);		
		audioSwitch = (Switch)findViewById(R.id.AudioSwitch);
		// GameState is first fetched here with this activity as context; later calls pass null.
		boolean audioOn = GameState.getInstance(this).audioOn;
		audioSwitch.setChecked(audioOn); 			
		audioSwitch.setOnCheckedChangeListener(audioCheckListener);
		soundPlayer = GameState.getInstance(this).soundPlayer;
		
		handler = new Handler();
		
		// A single toast is reused, so a new long press replaces the shown text instead of
		// queueing another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				0, 10);
		
		inflater = LayoutInflater.from(this);
		// Must run before startNewGame, which reads words, wordsPerGame and separator from
		// GameState.
		GameState.getInstance(null).init();
		
		startNewGame();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		int useCount = pref.getInt("useCount", 0);		
		// Ads load only once the stored useCount is above 3.
		if (useCount > 3) {
			AdLoader.loadAd(this);
		}
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending timer post so no tick runs after the activity is gone.
		stopTimer();
	}
	@Override
	protected void onPause() {		
		super.onPause();
		// The countdown waits while the game is not in front, so a game over never comes after
		// the state is saved; onResume goes on with it.
		stopTimer();
		MobclickAgent.onPause(this);		
	}
	@Override
	protected void onResume() {		
		super.onResume();		
		// Resumes the countdown from the current secondsLeft unless the round is over. stopTimer
		// first ensures a second chain is never started.
		if (!timerStopped) {
			stopTimer();
			handler.post(timerTask);
		}
		MobclickAgent.onResume(this);	
	}
}
