/*
 * Drives the dictionary screen through its real views under Robolectric. The drawer picks one of
 * several morpheme lists, the search box filters the shown list, a tap folds a row open or shut,
 * and the context menu adds to or removes from a personal list. Helpers reach into the fragment's
 * adapter to read what is shown. Several tests stop the activity, call the same reset used before
 * each test and start again, to check that a choice persists.
 */
package com.landalia.englishdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.englishdict.loader.DictionaryLoader;
import com.landalia.englishdict.loader.Morpheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset(DictionaryLoader.class);
    }

    private static ActivityController<MainActivity> start() {
        return TestSupport.start(MainActivity.class);
    }

    /**
     * The cast fails with ClassCastException if anything other than a MorphemeFragment sits in
     * dict_container.
     */
    private static MainActivity.MorphemeFragment fragment(MainActivity activity) {
        return (MainActivity.MorphemeFragment) activity.getFragmentManager().findFragmentById(R.id.dict_container);
    }

    /** Taps drawer item i (0-based) through the toolbar's drawer button and the navigation view. */
    private static void pick(MainActivity activity, int i) {
        ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the adapter's visibleItems list itself, so after a search it holds only the filtered
     * entries.
     */
    private static List<Morpheme> shown(MainActivity activity) {
        return fragment(activity).adapter.visibleItems;
    }

    @Test
    public void theDrawerPicksAListAndTheChoiceSurvivesARestart() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        assertEquals("词素词典", activity.getTitle());
        pick(activity, 1);
        assertEquals("词根", activity.getTitle());
        assertFalse(((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen());
        // Index 1 is the roots list, whose first entry is spect; index 0, the default, starts with
        // ab.
        assertEquals("spect", shown(activity).get(0).getAffix());
        controller.pause().stop().destroy();
        TestSupport.reset(DictionaryLoader.class);
        assertEquals("词根", start().get().getTitle());
    }

    @Test
    public void theSearchBoxFiltersTheList() throws Exception {
        MainActivity activity = start().get();
        fragment(activity).searchView.setQuery("生命", false);
        // Filtering completes on a later looper turn, so the test idles until exactly one entry is
        // left; the query is Chinese, so bio can only be found through its content.
        TestSupport.idleUntil(() -> shown(activity).size() == 1);
        assertEquals("bio", shown(activity).get(0).getAffix());
        fragment(activity).searchView.setQuery("", false);
        // Clearing the query brings back all 11 entries of the default list.
        TestSupport.idleUntil(() -> shown(activity).size() == 11);
    }

    @Test
    public void tappingARowUnfoldsAndFoldsIt() {
        MainActivity activity = start().get();
        ListView list = fragment(activity).morphemeList;
        Morpheme ab = shown(activity).get(0);
        assertEquals("离开，相反", ab.getDisplayText());
        // The first click appends the example words on a new line; the second shows the meaning
        // alone again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("离开，相反\nabnormal 反常的，absent 缺席的", ab.getDisplayText());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("离开，相反", ab.getDisplayText());
    }

    @Test
    public void theContextMenuFillsAndEmptiesMyWordList() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        pick(activity, 7);
        // Picking the personal list while it is empty only shows a toast, and the title stays on
        // the default list.
        assertEquals(activity.getString(R.string.dict_mydict_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("词素词典", activity.getTitle());
        longPressAndChoose(activity, 2, 0);
        // The same row is added twice, yet the count of 1 after the restart shows it is stored
        // once; row 2 of the default list is the auto entry.
        longPressAndChoose(activity, 2, 0);
        controller.pause().stop().destroy();
        TestSupport.reset(DictionaryLoader.class);
        activity = start().get();
        pick(activity, 7);
        assertEquals(1, shown(activity).size());
        assertEquals("auto", shown(activity).get(0).getAffix());
        // Menu id 1 on the only row removes it, which empties the loader's morphemes list.
        longPressAndChoose(activity, 0, 1);
        assertTrue(DictionaryLoader.getInstance(null).morphemes.isEmpty());
    }

    /**
     * Calls the list's long-click listener directly, with row as both position and id, then
     * delivers the chosen id through onMenuItemSelected with FEATURE_CONTEXT_MENU, which Activity
     * routes to onContextItemSelected. Row is a child index, so it equals the adapter position
     * only while the list is scrolled to the top.
     */
    private static void longPressAndChoose(MainActivity activity, int row, int menuId) {
        ListView list = fragment(activity).morphemeList;
        View view = list.getChildAt(row);
        list.getOnItemLongClickListener().onItemLongClick(list, view, row, row);
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(menuId));
    }

    /**
     * Checks the size, first affix and last affix of each of the seven drawer lists in drawer
     * order; the last entry shows that the final record of each file is not dropped.
     */
    @Test
    public void eachListParsesItsFileAndKeepsTheLastEntry() {
        MainActivity activity = start().get();
        String[][] firstAndLast = {{"ab", "tele"}, {"spect", "scrib"}, {"un-", "dis-"}, {"-able", "-less"},
                {"unhappiness", "biography"}, {"cardi-", "neur-"}, {"-itis", "-logy"}};
        int[] counts = {11, 4, 4, 4, 5, 4, 4};
        for (int i = 0; i < counts.length; i++) {
            pick(activity, i);
            List<Morpheme> list = shown(activity);
            assertEquals(counts[i], list.size());
            assertEquals(firstAndLast[i][0], list.get(0).getAffix());
            assertEquals(firstAndLast[i][1], list.get(counts[i] - 1).getAffix());
        }
        DictionaryLoader loader = DictionaryLoader.getInstance(null);
        assertEquals("远", loader.morphemeList.get(10).getContent());
        // Contents keep their line breaks as read: CRLF, with a trailing one, in the general
        // lists, and LF in the medical ones.
        assertEquals("看，视\r\ninspect 检查\r\nrespect 尊敬\r\n", loader.roots.get(0).getContent());
        assertEquals("写，书写\r\ndescribe 描述\r\nsubscribe 订阅\r\n", loader.roots.get(3).getContent());
        assertEquals("不，相反\r\ndislike 不喜欢\r\n", loader.prefixes.get(3).getContent());
        assertEquals("无……的\r\nhomeless 无家可归的\r\n", loader.suffixes.get(3).getContent());
        assertEquals("神经\n", loader.medicalPrefixes.get(3).getContent());
        assertEquals("炎症\narthritis 关节炎", loader.medicalSuffixes.get(0).getContent());
    }

    @Test
    public void matchingIgnoresCaseAndLooksAtTheContentToo() {
        start();
        Morpheme anti = DictionaryLoader.getInstance(null).morphemeList.get(1);
        assertTrue(anti.matches("ANTI"));
        // A Chinese word matching shows that the content is searched as well as the affix; ANTI
        // matching shows that case is ignored.
        assertTrue(anti.matches("抗体"));
        assertFalse(anti.matches("bio"));
    }
}
