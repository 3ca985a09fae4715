/*
 * Tests the listening screens, where a drawer picks a source from the registry singleton. Dated
 * sources build edition lists from the current day and play them through the AudioPlayer
 * singleton. Title-page sources load a page in a web view, read its HTML through a script callback
 * and parse the links into the list. Tests swap in sources or register media at test urls, drive
 * the web view callbacks by hand, and check titles, toasts, icons, started intents and which
 * MediaPlayer object the player holds. Parsers are also checked directly for link selection, url
 * completion and edition counts that depend on the hour.
 */
package com.landalia.listenenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.listenenglish.parser.ChannelSource;
import com.landalia.listenenglish.parser.SourceRegistry;
import com.landalia.listenenglish.parser.TitleLinkParser;
import com.landalia.listenenglish.parser.VoaLinkParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    /**
     * Of the three links, only the first both sits under the section path and opens in a new
     * target, so parsers keep one entry; the text after that link is appended to its title.
     */
    private static final String LIST = "<html><head><title>VOA</title></head><body><ul>"
            + "<li><a href=\"/VOA_Special_English/a1.html\" target=\"_blank\">Rivers</a> (2026-12-01)</li>"
            + "<li><a href=\"/other/a2.html\" target=\"_blank\">Not VOA</a></li>"
            + "<li><a href=\"/VOA_Special_English/a3.html\">No target</a></li></ul></body></html>";

    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset(SourceRegistry.class, AudioPlayer.class);
    }

    private static ActivityController<MainActivity> start() {
        return TestSupport.start(MainActivity.class);
    }

    private static SourceRegistry registry() {
        return SourceRegistry.getInstance(null);
    }

    /**
     * Clicks the menu row directly, without opening the drawer first, then idles the main looper.
     */
    private static void pick(MainActivity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView list(MainActivity activity) {
        return activity.findViewById(R.id.list_recycler_view);
    }

    /**
     * One-minute media with no preparation delay, so playback can start as soon as the looper
     * runs.
     */
    private static void knownMedia(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Plays the web view's part: the page at the source's url finishes loading with its title. */
    private static void finishPage(MainActivity activity, String html) throws Exception {
        WebView web = activity.findViewById(R.id.myWebView);
        // A history entry gives the web view a title; a later test shows that a finished page
        // without one counts as a network error.
        shadowOf(web).pushEntryToHistory("VOA Special English");
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // onPageFinished runs first, and the HTML is then passed JSON-quoted, since
        // evaluateJavascript delivers its results JSON-encoded.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(html));
    }

    @Test
    public void theDrawerPicksASourceThatIsRememberedAndBackTwiceLeaves() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.cri_beijing_hour), activity.getTitle());
        // Item 13 selects the web title source, which is shown by a WebTitleFragment.
        pick(activity, 13);
        assertEquals(activity.getString(R.string.voa_special_english), activity.getTitle());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof WebTitleFragment);
        controller.pause().stop().destroy();
        TestSupport.reset(SourceRegistry.class);
        activity = start().get();
        // The choice is restored after the registry reset and the restart.
        assertEquals(activity.getString(R.string.voa_special_english), activity.getTitle());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The first back press only warns with a toast; a second back press finishes the activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDatedEditionPlaysPausesAndResumesWithItsIcon() {
        MainActivity activity = start().get();
        // Item 5 is a dated source; the url of its first edition is registered so the player can
        // open it.
        pick(activity, 5);
        String url = registry().selectedItem.source.getUrl(0);
        knownMedia(url);
        list(activity).getChildAt(0).performClick();
        TestSupport.animate();
        AudioPlayer player = AudioPlayer.getInstance(null);
        assertTrue(player.isPlaying());
        assertEquals(url, player.currentUrl);
        ImageView icon = list(activity).getChildAt(0).findViewById(R.id.playingImageView);
        // While the edition plays, the row shows the pause icon.
        assertEquals(R.drawable.pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        list(activity).getChildAt(0).performClick();
        TestSupport.animate();
        assertFalse(player.isPlaying());
        // A third tap resumes the edition.
        list(activity).getChildAt(0).performClick();
        TestSupport.animate();
        assertTrue(player.isPlaying());
    }

    @Test
    public void anEditionThatFailedOrWasLeftPlaysWhenTappedAgain() {
        ActivityController<MainActivity> controller = start();
        pick(controller.get(), 5);
        knownMedia(registry().selectedItem.source.getUrl(0));
        list(controller.get()).getChildAt(0).performClick();
        TestSupport.animate();
        AudioPlayer player = AudioPlayer.getInstance(null);
        android.media.MediaPlayer failed = player.mediaPlayer;
        // After the error, tapping the edition builds a new MediaPlayer rather than reusing the
        // failed one.
        shadowOf(failed).invokeErrorListener(1, 0);
        list(controller.get()).getChildAt(0).performClick();
        TestSupport.animate();
        assertNotSame(failed, player.mediaPlayer);
        assertTrue(player.isPlaying());
        android.media.MediaPlayer left = player.mediaPlayer;
        controller.pause().stop().destroy();
        list(start().get()).getChildAt(0).performClick();
        TestSupport.animate();
        // A tap from a new activity, after the old one is destroyed, also plays on a new
        // MediaPlayer object.
        assertNotSame(left, player.mediaPlayer);
        assertTrue(player.isPlaying());
    }

    @Test
    public void leavingAfterAPlayerErrorReleasesThePlayerWithoutAnotherError() {
        ActivityController<MainActivity> controller = start();
        pick(controller.get(), 5);
        knownMedia(registry().selectedItem.source.getUrl(0));
        list(controller.get()).getChildAt(0).performClick();
        TestSupport.animate();
        android.media.MediaPlayer failed = AudioPlayer.getInstance(null).mediaPlayer;
        shadowOf(failed).invokeErrorListener(1, 0);
        // As on a device, a call that the player's state does not allow reports an error.
        shadowOf(failed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Earlier toasts are cleared, so any toast seen afterwards comes from the teardown.
        ShadowToast.reset();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Teardown releases the failed player, which reaches END, without showing an error toast.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
    }

    @Test
    public void aTitlePageIsParsedIntoTheListAndATitleOpensItsArticle() throws Exception {
        String server = TestSupport.serve(Map.of("/VOA_Special_English/", LIST));
        MainActivity activity = start().get();
        pick(activity, 13);
        // The source is replaced with a parser on the test server, and the item is picked again so
        // that the page loads from it.
        registry().selectedItem.source = new VoaLinkParser(activity, server + "/VOA_Special_English/");
        pick(activity, 13);
        finishPage(activity, LIST);
        // Parsing finishes later, so the test idles until the single kept link is listed.
        TestSupport.idleUntil(() -> list(activity).getCount() == 1);
        TextView title = list(activity).getChildAt(0).findViewById(R.id.titleTextView);
        assertEquals("Rivers (2026-12-01)", title.getText().toString());
        list(activity).getChildAt(0).performClick();
        TestSupport.animate();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.landalia.englishall.listenenglish.ArticleMP3Activity", intent.getAction());
        // The selected url is the relative link completed against the server's base.
        assertEquals(server + "/VOA_Special_English/a1.html", registry().getSelectedUrl());
    }

    @Test
    public void aPageWithoutTitleAnErrorOrNoLinksIsANetworkError() throws Exception {
        MainActivity activity = start().get();
        pick(activity, 13);
        String error = activity.getString(R.string.network_error);
        WebView web = activity.findViewById(R.id.myWebView);
        // No history entry was pushed, so a finished page without a title reports a network error.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An HTTP error with a null request and response also reports it.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, null, null);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A titled page with no matching links gives the same toast once parsing ends.
        finishPage(activity, "<html><body><p>nothing</p></body></html>");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArticleScreenShowsTheArticleAndPlaysItsMp3() throws Exception {
        String server = TestSupport.serve(Map.of("/VOA_Special_English/a1.html",
                "<html><body><div id=\"content\"><p>Rivers run.</p></div>"
                        + "<a href=\"http://127.0.0.1:1/a1.mp3\" title=\"mp3\">mp3</a></body></html>"));
        start();
        registry().select(R.id.voa_special_english);
        // The source is replaced and fed LIST directly, so entry 0 points at the served article.
        registry().selectedItem.source = new VoaLinkParser(RuntimeEnvironment.getApplication(), server + "/VOA_Special_English/");
        registry().selectedItem.source.parseHtml(LIST);
        registry().selectedIndex = 0;
        knownMedia("http://127.0.0.1:1/a1.mp3");
        ArticleMP3Activity article = Robolectric.setupActivity(ArticleMP3Activity.class);
        ImageView button = article.findViewById(R.id.playingImageView);
        // The play button becomes visible only once the fetched article is shown.
        TestSupport.idleUntil(() -> button.getVisibility() == android.view.View.VISIBLE);
        // Only the inner HTML of the content div is loaded into the web view.
        assertEquals("<p>Rivers run.</p>", shadowOf(article.webView).getLastLoadDataWithBaseURL().data);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.getInstance(null).isPlaying());
        button.performClick();
        assertFalse(AudioPlayer.getInstance(null).isPlaying());
    }

    @Test
    public void anArticleThatCannotBeFetchedClosesWithANetworkError() throws Exception {
        start();
        registry().select(R.id.voa_special_english);
        // The server has no paths, so fetching the article fails.
        registry().selectedItem.source = new VoaLinkParser(RuntimeEnvironment.getApplication(),
                TestSupport.serve(Map.of()) + "/VOA_Special_English/");
        registry().selectedItem.source.parseHtml(LIST);
        ArticleMP3Activity article = Robolectric.setupActivity(ArticleMP3Activity.class);
        // The failure shows a network error toast and finishes the screen.
        TestSupport.idleUntil(article::isFinishing);
        assertEquals(article.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parsersSelectTheirLinksAndCompleteRelativeOnes() {
        // TitleLinkParser keeps links that open in a new target. Relative ones are completed
        // against the site root, dropping the base url's path, absolute http and https ones stay
        // as written, and the link without a target is skipped.
        ChannelSource title = new TitleLinkParser(RuntimeEnvironment.getApplication(), "http://www.51en.com/news/cnn/");
        assertTrue(title.parseHtml("<ul><li><a href=\"/a.html\" target=\"_blank\" title=\"A\">A</a> new</li>"
                + "<li><a href=\"http://x.org/b.html\" target=\"_blank\" title=\"B\">B</a></li>"
                + "<li><a href=\"/c.html\" title=\"C\">C</a></li>"
                + "<li><a href=\"https://y.org/d.html\" target=\"_blank\" title=\"D\">D</a></li></ul>"));
        assertEquals(3, title.getCount());
        // The text after the link joins the title with a space.
        assertEquals("A new", title.getTitle(0));
        assertEquals("http://www.51en.com/a.html", title.getUrl(0));
        assertEquals("http://x.org/b.html", title.getUrl(1));
        assertEquals("https://y.org/d.html", title.getUrl(2));
        // An index past the three entries gives an empty string.
        assertEquals("", title.getUrl(3));
        // A page with no matching links returns false and clears the earlier entries.
        assertFalse(title.parseHtml("<p>none</p>"));
        assertEquals(0, title.getCount());
        ChannelSource voa = new VoaLinkParser(RuntimeEnvironment.getApplication(), "http://www.51voa.com/VOA_Special_English/");
        // VoaLinkParser also requires the section path, so only one of LIST's three links remains,
        // completed against the site root.
        assertTrue(voa.parseHtml(LIST));
        assertEquals(1, voa.getCount());
        assertEquals("http://www.51voa.com/VOA_Special_English/a1.html", voa.getUrl(0));
    }

    @Test
    public void datedSourcesListTheirEditionsByDay() {
        start();
        // Edition counts depend on the current hour, so the expected counts are derived from it in
        // the same way.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // yymmdd uses the two-digit year and Calendar's zero-based month plus one, matching how
        // the edition urls are named.
        String yymmdd = String.format("%02d%02d%02d", yesterday.get(Calendar.YEAR) - 2000,
                yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH));
        int[] ids = {R.id.cri_beijing_hour, R.id.cri_hourly_news, R.id.cri_german_news};
        // The first source has 118 older editions, plus one once the hour passes 8 and another
        // once it passes 20. The second has 116, plus one for each of the hours 10, 14, 19 and 23
        // reached. The third always has 59. At hour 15, for example, the first two counts are 119
        // and 118.
        int[] counts = {118 + (hour > 20 ? 1 : 0) + (hour > 8 ? 1 : 0),
                116 + (hour >= 23 ? 1 : 0) + (hour >= 19 ? 1 : 0) + (hour >= 14 ? 1 : 0) + (hour >= 10 ? 1 : 0), 59};
        String[] firstOfYesterday = {"http://mod.cri.cn/eng/news/beijinghour/" + yymmdd + "19.mp3",
                "http://mod.cri.cn/eng/news/hourly/" + yymmdd + "hourly2200.mp3",
                "http://mod.cri.cn/ger/cri_20" + yymmdd + "_mobil.mp3"};
        for (int i = 0; i < ids.length; i++) {
            registry().select(ids[i]);
            registry().refresh();
            assertEquals(counts[i], registry().getCount());
            // Subtracting the fixed part leaves today's editions, which come first, so this index
            // is yesterday's first edition; at hour 15 it is 1 for the first source and 2 for the
            // second.
            int today = counts[i] - (i == 2 ? 59 : i == 0 ? 118 : 116);
            assertEquals(firstOfYesterday[i], registry().selectedItem.source.getUrl(today));
        }
        registry().select(R.id.cri_china_drive);
        registry().refresh();
        for (int i = 0; i < registry().getCount(); i++) {
            assertFalse(registry().getTitle(i).isEmpty());
        }
        // This source's count may lie anywhere from 41 to 43, and every title must be filled.
        assertTrue(registry().getCount() >= 41 && registry().getCount() <= 43);
        // An unknown id falls back to the first dated source.
        registry().select(-1);
        assertEquals(R.id.cri_beijing_hour, registry().selectedId);
    }
}
