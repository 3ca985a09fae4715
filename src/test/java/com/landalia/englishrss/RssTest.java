/*
 * Runs the RSS screens end to end against a test server. A tagged channel view on the main screen
 * opens the list screen, which fetches the feed, parses it and shows it row by row, and a row
 * opens the article screen on its link. A failed fetch and a feed without items both end the list
 * screen.
 */
package com.landalia.englishrss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.englishrss.manager.RssManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RssTest {
    /**
     * The first title carries spaces and an escaped HTML description, while the second item has no
     * description; the rows must show the trimmed title, the text without tags and an empty
     * string.
     */
    static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>"
            + "<item><title> First </title><link>http://127.0.0.1:1/first.html</link>"
            + "<description>&lt;p&gt;Hello &lt;b&gt;world&lt;/b&gt;&lt;/p&gt;</description></item>"
            + "<item><title>Second</title><link>http://127.0.0.1:1/second.html</link></item>"
            + "</channel></rss>";

    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset(RssManager.class);
    }

    /** Taps the channel tagged key on the RSS screen and opens the list screen that the tap starts. */
    private static ActivityController<RssListActivity> openChannel(String key, String url) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The feed url is stored under the key before the tap, so the list screen that the tap
        // opens loads from the test server.
        RssManager.getInstance(null).feeds.put(key, url);
        main.findViewById(android.R.id.content).findViewWithTag(key).performClick();
        TestSupport.animate();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RssListActivity.class, intent).setup();
    }

    @Test
    public void aChannelLoadsItsFeedIntoTheListAndAnArticleOpensItsLink() throws Exception {
        String server = TestSupport.serve(Map.of("/bbc.xml", FEED));
        RssListActivity list = openChannel("bbc", server + "/bbc.xml").get();
        GridView rows = list.findViewById(R.id.list_recycler_view);
        // Loading is asynchronous; once both rows exist, the progress bar must already be
        // invisible.
        TestSupport.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.rssloadProgressBar).getVisibility());
        assertEquals("First", ((TextView) rows.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Hello world",
                ((TextView) rows.getChildAt(0).findViewById(R.id.descriptionTextView)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(R.id.descriptionTextView)).getText().toString());

        // Row 1 has no description yet still opens the article screen, which loads that item's
        // link.
        rows.getChildAt(1).performClick();
        TestSupport.animate();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("com.landalia.englishall.englishrss.ArticleActivity", intent.getAction());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:1/second.html",
                shadowOf((android.webkit.WebView) article.findViewById(R.id.articleWebView)).getLastLoadedUrl());
    }

    @Test
    public void aFailedOrEmptyLoadClosesTheList() throws Exception {
        String server = TestSupport.serve(Map.of("/empty.xml", "<rss version=\"2.0\"><channel></channel></rss>"));
        // A path the server does not have makes the fetch fail, while the empty channel parses but
        // yields no items.
        RssListActivity failed = openChannel("wikihow", server + "/missing.xml").get();
        TestSupport.idleUntil(failed::isFinishing);
        RssListActivity empty = openChannel("technode", server + "/empty.xml").get();
        TestSupport.idleUntil(empty::isFinishing);
        assertTrue(empty.isFinishing());
    }
}
