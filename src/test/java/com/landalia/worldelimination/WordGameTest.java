/*
 * Robolectric tests for the word-matching game: the level grid in MainActivity, the
 * WordEliminationActivity it opens, and the GameState singleton both screens share. A level is
 * opened by clicking its grid card, taking the intent that click started and building the game
 * activity from it. Cards are matched by dragging a left card onto its right partner or by tapping
 * the two in turn, with touches built from raw MotionEvents. Before each test GameState is reset.
 * A restart is simulated by destroying the activity, resetting GameState and starting again, which
 * shows what was saved: scores, the audio switch and the saved word list.
 */
package com.landalia.worldelimination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.worldelimination.game.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordGameTest {
    @Before
    public void freshProcess() throws Exception {
        // Clears GameState so scores, words and settings from one test never carry into the next.
        TestSupport.reset(GameState.class);
    }

    private static ActivityController<MainActivity> start() {
        return TestSupport.start(MainActivity.class);
    }

    /**
     * The grid child index is the level: children 0 and 1 sit side by side, and child 2 starts the
     * next row.
     */
    private static View levelCard(MainActivity activity, int level) {
        return ((android.widget.GridView) activity.findViewById(R.id.grid_recycler_view)).getChildAt(level);
    }

    /** Taps a level on the grid and plays the game screen it opens. */
    private static WordEliminationActivity play(MainActivity activity, int level) {
        return playing(activity, level).get();
    }

    /** As play, with the game screen's controller. */
    private static ActivityController<WordEliminationActivity> playing(MainActivity activity, int level) {
        // The click only records an intent, so the game activity is built from it here; idling
        // lets work posted during setup run before the test touches the cards.
        levelCard(activity, level).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<WordEliminationActivity> game = Robolectric.buildActivity(WordEliminationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static LinearLayout column(WordEliminationActivity game, int id) {
        return game.findViewById(id);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0; x and y are passed as given.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A touch that is let go outside both columns. */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, -1, -1);
        touch(view, MotionEvent.ACTION_UP, -1, -1);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The right card that pairs with the left card, found by tag. */
    private static View partner(WordEliminationActivity game, View left) {
        LinearLayout right = column(game, R.id.RightLL);
        for (int i = 0; i < right.getChildCount(); i++) {
            // Left and right cards of a pair share a tag; once a pair is removed no partner is
            // found and this throws.
            if (right.getChildAt(i).getTag().equals(left.getTag())) {
                return right.getChildAt(i);
            }
        }
        throw new AssertionError("no partner");
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theLevelGridShowsTotalsAndOpensAGame() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        GameState state = GameState.getInstance(null);
        // The scoresChanged flag makes the preset total get saved on destroy; after a restart the
        // card shows the level name and the total on two lines.
        state.scores.put("反义词", 42);
        state.scoresChanged = true;
        controller.pause().stop().destroy();
        TestSupport.reset(GameState.class);
        activity = start().get();
        assertEquals("反义词\n42", ((TextView) levelCard(activity, 1).findViewById(R.id.contentTextView)).getText().toString());
        // These layout checks show two cards per row: card 1 is right of card 0, and card 2 is
        // below it.
        assertTrue(levelCard(activity, 1).getLeft() > levelCard(activity, 0).getRight());
        assertTrue(levelCard(activity, 2).getTop() > levelCard(activity, 0).getBottom());
        WordEliminationActivity game = play(activity, 2);
        // Level 2 reads synonym.txt and starts with 6 left cards.
        assertEquals("synonym.txt", GameState.getInstance(null).getFileName());
        assertEquals(6, column(game, R.id.LeftLL).getChildCount());
    }

    @Test
    public void matchingEveryPairWinsAndAddsToTheLevelTotal() throws Exception {
        ActivityController<MainActivity> controller = start();
        GameState.getInstance(null).scores.put("合成词", 30);
        WordEliminationActivity game = play(controller.get(), 0);
        LinearLayout left = column(game, R.id.LeftLL);
        View first = left.getChildAt(0);
        int[] target = new int[2];
        // The drag starts on the first left card and is released 2 pixels inside the top-left
        // corner of its partner's on-screen area; that match removes one pair, leaving 5.
        partner(game, first).getLocationOnScreen(target);
        touch(first, MotionEvent.ACTION_DOWN, -1, -1);
        touch(first, MotionEvent.ACTION_UP, target[0] + 2, target[1] + 2);
        TestSupport.animate();
        assertEquals(5, left.getChildCount());
        // Each pass taps the first left card and then its partner; animate lets the removal finish
        // so the child count drops and the loop ends when the column is empty.
        while (left.getChildCount() > 0) {
            View card = left.getChildAt(0);
            tap(card);
            tap(partner(game, card));
            TestSupport.animate();
        }
        assertEquals("12", ((TextView) game.findViewById(R.id.scoreTextView)).getText().toString());
        assertEquals(game.getString(R.string.wordelimination_game_over_ok), dialogMessage());
        // Clearing the board shows the win message and raises the stored total for the level from
        // the preset 30 to 44.
        assertEquals(44, GameState.getInstance(null).scores.get("合成词").intValue());
        // The positive button starts a new round with 6 cards and leaves the ad view hidden.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(6, left.getChildCount());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.myAdHub).getVisibility());
        // Pausing and resuming the grid shows the new total on card 0.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("合成词\n44", ((TextView) levelCard(controller.get(), 0).findViewById(R.id.contentTextView)).getText().toString());
    }

    @Test
    public void theTimerWaitsWhileTheGameIsLeftAndEndsAGameThatIsNotCleared() {
        ActivityController<WordEliminationActivity> controller = playing(start().get(), 1);
        WordEliminationActivity game = controller.get();
        // While the game is stopped, 101 seconds pass and the time label still reads 100秒, so the
        // clock does not run while the game is left.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals("100秒", ((TextView) game.findViewById(R.id.timeTextView)).getText().toString());
        controller.restart().resume();
        // After the game resumes, 101 more seconds end the round unfinished: the fail message
        // shows, the ad view becomes visible, and the negative button finishes the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals(game.getString(R.string.wordelimination_game_over_fail), dialogMessage());
        assertEquals(View.VISIBLE, game.findViewById(R.id.myAdHub).getVisibility());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aLongPressShowsTheWordAndForSynonymsItsMeaning() {
        WordEliminationActivity game = play(start().get(), 2);
        View card = column(game, R.id.LeftLL).getChildAt(0);
        card.performLongClick();
        GameState state = GameState.getInstance(null);
        // The card tag indexes wordIndices, which gives the position in words and meanings; the
        // toast shows the word and its meaning on two lines.
        int index = state.wordIndices.get((Integer) card.getTag());
        assertEquals(state.words.get(index) + "\n" + state.meanings.get(index), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAudioSwitchSilencesTheGameAndIsRemembered() throws Exception {
        ActivityController<MainActivity> controller = start();
        WordEliminationActivity game = play(controller.get(), 0);
        GameState state = GameState.getInstance(null);
        View card = column(game, R.id.LeftLL).getChildAt(0);
        tap(card);
        // With audio on, a tap plays the shake sound; clearPlayed resets the record so the next
        // check sees only new plays.
        assertTrue(shadowOf(state.soundPlayer.soundPool).wasResourcePlayed(R.raw.shake));
        shadowOf(state.soundPlayer.soundPool).clearPlayed();
        ((Switch) game.findViewById(R.id.AudioSwitch)).setChecked(false);
        tap(card);
        assertFalse(shadowOf(state.soundPlayer.soundPool).wasResourcePlayed(R.raw.shake));
        // On destroy the switch state is stored as audioOn in default shared preferences; after a
        // restart both the switch and soundPlayer.enabled come back off.
        controller.pause().stop().destroy();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("audioOn", true));
        TestSupport.reset(GameState.class);
        game = play(start().get(), 0);
        assertFalse(((Switch) game.findViewById(R.id.AudioSwitch)).isChecked());
        assertFalse(GameState.getInstance(null).soundPlayer.enabled);
    }

    @Test
    public void aLevelsVocabularyCanBeBrowsedAndSearched() throws Exception {
        MainActivity activity = start().get();
        // A long press on a level card opens the word list for that level instead of a game.
        levelCard(activity, 2).performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BroswseAndSearchActivity browse = Robolectric.buildActivity(BroswseAndSearchActivity.class, intent).setup().get();
        assertEquals("同义词", browse.getTitle());
        ListView list = browse.findViewById(R.id.vocabularyListView);
        assertEquals(8, list.getAdapter().getCount());
        ((SearchView) browse.findViewById(R.id.searchView)).setQuery("开始", false);
        // Filtering is asynchronous, so the test idles until a single entry is left.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("begin-start", list.getAdapter().getItem(0));
    }

    @Test
    public void theMenuShowsHelpAboutAndFeedback() {
        MainActivity activity = start().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.help));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wordelimination_help), dialogMessage());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.aboutMe));
        assertEquals(activity.getString(R.string.wordelimination_app_detail),
                shadowOf(activity).getNextStartedActivity().getStringExtra("app_detail"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.myEmail));
        assertEquals(activity.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badEntriesAreDroppedWithTheirIndices() {
        WordEliminationActivity game = play(start().get(), 0);
        GameState state = GameState.getInstance(null);
        state.words.clear();
        // Of the six words, only three have exactly one inner hyphen with text on both sides;
        // retry rebuilds the round from them, and the test expects exactly three pairs.
        state.words.addAll(List.of("sun-flower", "broken", "-ball", "rain-bow", "a-b-c", "foot-print"));
        game.onRetryClick(null);
        assertEquals(3, state.pairCount);
        for (int k = 0; k < state.pairCount; k++) {
            // Each kept pair joined with "-" must equal the word that wordIndices points to, so
            // the indices stay lined up after entries are dropped.
            assertEquals(state.words.get(state.wordIndices.get(k)), state.leftTexts.get(k) + "-" + state.rightTexts.get(k));
        }
        assertEquals(3, column(game, R.id.RightLL).getChildCount());
    }

    @Test
    public void aMismatchKeepsBothWordsOnceAndTheListIsSaved() throws Exception {
        ActivityController<MainActivity> controller = start();
        WordEliminationActivity game = play(controller.get(), 1);
        GameState state = GameState.getInstance(null);
        View leftCard = column(game, R.id.LeftLL).getChildAt(0);
        // The wrong right card is the first one unless that one is the partner, in which case the
        // second is used.
        View wrong = column(game, R.id.RightLL).getChildAt(0) == partner(game, leftCard)
                ? column(game, R.id.RightLL).getChildAt(1) : column(game, R.id.RightLL).getChildAt(0);
        for (int i = 0; i < 2; i++) {
            tap(leftCard);
            tap(wrong);
            TestSupport.animate();
        }
        // Two mismatches of the same two cards leave two entries, so each word is saved only once;
        // the left card's word must be among them.
        assertEquals(2, state.savedList.size());
        assertTrue(state.savedList.contains(state.words.get(state.wordIndices.get((Integer) leftCard.getTag()))));
        // The saved list survives destroy, reset and restart with both entries.
        controller.pause().stop().destroy();
        TestSupport.reset(GameState.class);
        start();
        assertEquals(2, GameState.getInstance(null).savedList.size());
    }
}
