/*
 * Tests the phrase screens. Tabs choose a file of sentence groups through the repository
 * singleton's mode, swipes on the pager change the tab, and a tapped group opens its list. A
 * tapped sentence is split into runs that are logged under the SpeechSynthesizer tag and is added
 * to history. History is capped, moves repeats to the front and comes back after a restart, and a
 * settings screen caps pitch values.
 */
package com.landalia.englishspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.view.MotionEvent;
import android.widget.TextView;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.englishspeak.data.EnglishRepository;
import com.landalia.englishspeak.data.Sentence;
import com.landalia.englishspeak.data.SentenceGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakTest {
    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset(EnglishRepository.class);
    }

    private static ActivityController<MainActivity> start() {
        return TestSupport.start(MainActivity.class);
    }

    /**
     * The current page fragment's view is the grid of group cards; the cast fails if it is
     * anything else.
     */
    private static android.widget.GridView page(MainActivity activity) {
        return (android.widget.GridView) activity.getFragmentManager().findFragmentById(R.id.pager).getView();
    }

    private static EnglishRepository repository() {
        return EnglishRepository.getInstance(null);
    }

    /** Taps a group title and returns the list screen that the tap opens. */
    private static ListActivity openGroup(MainActivity activity, int position) {
        page(activity).getChildAt(position).performClick();
        TestSupport.animate();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.landalia.englishall.englishspeak.ListActivity", intent.getAction());
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    /**
     * Gathers the messages logged under the SpeechSynthesizer tag, in log order, as the record of
     * what was spoken.
     */
    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            texts.add(item.msg);
        }
        return texts;
    }

    @Test
    public void eachTabShowsTheGroupTitlesOfItsFile() {
        MainActivity activity = start().get();
        assertEquals(5, activity.getActionBar().getTabCount());
        assertEquals("问候 Greetings", ((TextView) page(activity).getChildAt(0).findViewById(R.id.contentTextView)).getText());
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 1 sets the repository mode to 1, and the page shows that file's three
        // groups.
        assertEquals(1, repository().mode);
        assertEquals("购物 Shopping", ((TextView) page(activity).getChildAt(0).findViewById(R.id.contentTextView)).getText());
        assertEquals(3, page(activity).getCount());
    }

    /** Moves a finger across the pager from over the first group's card, dx sideways. */
    private static void swipe(MainActivity activity, float dx) {
        android.view.View pager = activity.findViewById(R.id.pager);
        // Touching down at a quarter of the width and 10 px from the top lands on the first group
        // card, so a zero dx is a tap.
        float x = pager.getWidth() / 4f;
        float y = 10;
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 40 ms and the lift 80 ms after touch-down, covering half the distance
        // each time.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x + dx, y, 0));
        TestSupport.animate();
    }

    @Test
    public void aSwipeTurnsThePageAndItsTabWhileATapOpensAGroup() {
        MainActivity activity = start().get();
        swipe(activity, -40);
        // A 40 px leftward swipe turns to the next tab without opening a group.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
        assertEquals("购物 Shopping", ((TextView) page(activity).getChildAt(0).findViewById(R.id.contentTextView)).getText());
        swipe(activity, 40);
        assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
        // With no movement the gesture counts as a tap and opens the first group.
        swipe(activity, 0);
        assertEquals("com.landalia.englishall.englishspeak.ListActivity",
                shadowOf(activity).getNextStartedActivity().getAction());
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        swipe(activity, -40);
        swipe(activity, -40);
        // From tab 3 the first swipe reaches tab 4, the last one, and the second leaves it there.
        assertEquals(4, activity.getActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void aTappedSentenceIsSpokenRunByRunAndKeptInHistory() {
        MainActivity activity = start().get();
        ListActivity list = openGroup(activity, 0);
        assertEquals("问候 Greetings", list.getTitle());
        // The appended sentence becomes row 4 and mixes scripts, so the tap shows how it is split.
        list.adapter.group.items.add(new Sentence("你好?ab 世界"));
        list.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView rows = (android.widget.GridView) list.findViewById(R.id.list_recycler_view);
        rows.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs split where the script changes: 你好? goes to the xiaoyan voice, ab with its trailing
        // space to henry, and 世界 back to xiaoyan; punctuation and spaces stay with the run before
        // them.
        assertEquals(List.of("xiaoyan: 你好?", "henry: ab ", "xiaoyan: 世界"), spoken());
        // The tapped sentence now leads the repository's first group, which takes the source
        // group's title.
        assertEquals("你好?ab 世界", repository().groups.get(0).items.get(0).text);
        assertEquals("问候 Greetings", repository().groups.get(0).title);
        assertTrue(Sentence.containsChinese("Say 你好 twice"));
        assertTrue(Sentence.containsLetter("你好 means hello"));
        // A question mark is not a letter, so 你好? contains none.
        assertFalse(Sentence.containsLetter("你好?"));
    }

    @Test
    public void historyShowsBadgesIsSavedAndComesBack() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 4 with nothing in history only shows a toast.
        assertEquals(activity.getString(R.string.speak_history_empty), ShadowToast.getTextOfLatestToast());
        repository().mode = 0;
        repository().addHistory("问候 Greetings", "Hello! 你好！");
        repository().addHistory("问候 Greetings", "How are you? 你好吗？");
        controller.pause().stop().destroy();
        TestSupport.reset(EnglishRepository.class);
        activity = start().get();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = page(activity).getChildAt(0).findViewById(R.id.badgeTextView);
        // Both sentences were added under one group title, so after the restart that group's card
        // shows a count badge of 2.
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void theListMenuOpensSpeechSettingsThatCapTheirValues() {
        ListActivity list = openGroup(start().get(), 0);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("com.landalia.englishall.englishspeak.TtsSettings", intent.getAction());
        TtsSettings settings = Robolectric.buildActivity(TtsSettings.class, intent).setup().get();
        EditTextPreference pitch = (EditTextPreference) settings.findPreference("pitch_preference");
        pitch.getEditText().setText("150");
        // Typing 150 into the pitch field is capped to 100 as it is entered.
        assertEquals("100", pitch.getEditText().getText().toString());
        pitch.setText("100");
        // The summary reports the current value before the allowed range.
        assertEquals("当前值:100, 音调(0-100)", pitch.getSummary().toString());
    }

    @Test
    public void historyMovesARepeatToTheFrontAndKeepsNinety() {
        start();
        EnglishRepository repository = repository();
        repository.mode = 0;
        // After 95 adds, the cap of 90 keeps s94 down to s5 and drops s4 to s0; adding s90 again
        // moves it to the front, so s94 is second and s5 stays last.
        for (int i = 0; i < 95; i++) {
            repository.addHistory("g", "s" + i);
        }
        repository.addHistory("g", "s90");
        SentenceGroup group = repository.groups.get(0);
        assertEquals(90, group.items.size());
        assertEquals("s90", group.items.get(0).text);
        assertEquals("s94", group.items.get(1).text);
        assertEquals("s5", group.items.get(89).text);
        repository.mode = 4;
        // In mode 4, addHistory changes nothing.
        repository.addHistory("g", "ignored");
        assertEquals("s90", group.items.get(0).text);
    }

    @Test
    public void eachFileKeepsItsLastGroupAndParagraph() {
        start();
        EnglishRepository repository = repository();
        // Loads files 0 and 3 directly; the asserts read the last group of file 0 and the last
        // paragraph of file 3's second group, which shows that the final record is kept.
        repository.load(0);
        repository.load(3);
        assertEquals(3, repository.getSize(0));
        assertEquals("时间 Time", repository.getGroupTitle(0, 2));
        assertEquals(3, repository.getList(0).get(2).items.size());
        SentenceGroup letter = repository.getList(3).get(1);
        assertEquals("第二封信 The Second Letter", letter.title);
        assertEquals(2, letter.items.size());
        // A paragraph keeps its English line and its Chinese line, each ending in a newline.
        assertEquals("I will wait for you by the river.\n我会在河边等你。\n", letter.items.get(1).text);
    }
}
