/*
 * Robolectric tests of the launcher screen and the commons screens. They check that a card tap
 * starts its section only after the animation, that back must be pressed twice, that menu items
 * open mail or the info screens, that each launch counts a use, and that the about screen shows
 * its extra or the default text.
 */
package com.landalia.englishall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.TestSupport;
import com.landalia.commons.AboutMeActivity;
import com.landalia.commons.MyAppsActivity;
import com.landalia.commons.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachCardOpensItsSectionOnlyAfterItsAnimation() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // cards and sections are parallel arrays: the card at index i must open the section named
        // at index i.
        int[] cards = {R.id.speakCardView, R.id.translateCardView, R.id.dictCardView,
                R.id.wordeliminationCardView, R.id.listenCardView, R.id.rssCardView, R.id.podcastCardView};
        String[] sections = {"englishspeak", "mytranslateonline", "englishdict", "worldelimination",
                "listenenglish", "englishrss", "englishpodcast"};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // peek leaves any intent queued; the check is that nothing has started before the
            // animation time has run.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            TestSupport.animate();
            // getNext takes the intent off the queue, so the next pass of the loop sees only its
            // own card's start.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.landalia." + sections[i] + ".MainActivity", next.getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceLeavesAndTheFirstPressWarns() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The first press only shows the warning toast, and the second press right after finishes
        // the activity.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("再按一次退出"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensFeedbackAboutPrivacyAndMyApps() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // checkActivities(true) makes starting an intent with no matching activity fail, so the
        // mail item falls back to its no-mail-client toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.myEmail));
        assertEquals(activity.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
        int[] items = {R.id.aboutMe, R.id.privacy, R.id.myapps};
        Class<?>[] screens = {AboutMeActivity.class, PrivacyActivity.class, MyAppsActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void everyLauncherStartCountsOneUse() {
        // Each setup is one launcher start, and preferences persist within the test, so two starts
        // give 2.
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("useCount", 0));
    }

    @Test
    public void aboutShowsTheSectionDetailOrTheAppDescription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutMeActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_default), aboutText(intent));
        assertEquals("detail", aboutText(intent.putExtra("app_detail", "detail")));
    }

    private static String aboutText(Intent intent) {
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class, intent).setup().get();
        // setContentView puts the TextView as the first child of the content frame, which is the
        // child read here.
        ViewGroup content = about.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
