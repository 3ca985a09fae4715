/*
 * Process-wide singleton shared by the RSS screens. It holds the map from channel keys to feed
 * URLs, the chosen channel and URL, the PkRSS reader, and the index of the article picked in the
 * list. It stores no article data itself: each count or lookup asks the reader for the list it
 * holds for url. Load results are announced through a local broadcast that RssListActivity listens
 * for.
 */
package com.landalia.englishrss.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pkmmte.pkrss.Article;
import com.pkmmte.pkrss.Callback;
import com.pkmmte.pkrss.PkRSS;

import java.util.HashMap;
import java.util.List;

public final class RssManager {

    private static String TAG = "EnglishRSSManager";
    private static RssManager instance;

    private Context context;

    public HashMap<String, String> feeds;
    public String channel;
    public String url;
    LocalBroadcastManager broadcastManager;
    public PkRSS reader;
    public int selectedIndex;

    private RssManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the activity
        // that first created it.
        this.context = context.getApplicationContext();
        feeds = new HashMap<String, String>();
        feeds.put("chinadaily", "http://www.chinadaily.com.cn/rss/china_rss.xml");
        feeds.put("bbc", "http://feeds.bbci.co.uk/news/rss.xml");
        feeds.put("wikihow", "http://www.wikihow.com/feed.rss");
        feeds.put("technode", "http://technode.com/feed/");
        feeds.put("sinaen", "http://rss.sina.com.cn/edu/en.xml");
        feeds.put("sinayyks", "http://rss.sina.com.cn/edu/yyks.xml");
        reader = PkRSS.with(this.context);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
    }

    /**
     * Success and failure both send the same action with no extras. Receivers learn the outcome by
     * calling getArticleCount again.
     */
    public Callback callback = new Callback() {
        @Override
        public final void OnLoadFailed() {
            Intent updateIntent = new Intent(
                    "com.landalia.englishall.english.rss.RssUpdateAction");
            broadcastManager.sendBroadcast(updateIntent);
        }

        @Override
        public final void OnLoaded(List<Article> articles) {
            Intent updateIntent = new Intent(
                    "com.landalia.englishall.english.rss.RssUpdateAction");
            broadcastManager.sendBroadcast(updateIntent);
        }

        @Override
        public final void OnPreLoad() {
        }
    };

    /**
     * Only the first call uses its argument, so later calls may pass null.
     */
    public static RssManager getInstance(Context context) {
        if (null == instance) {
            instance = new RssManager(context);
        }
        return instance;
    }

    private List<Article> readArticles() {
        List<Article> articleList = this.reader.get(this.url);
        return articleList;
    }

    public final int getArticleCount() {
        List<Article> articleList = readArticles();
        // A null list, such as before any load, counts as zero.
        return null != articleList ? articleList.size() : 0;
    }

    public final Article getArticle(int position) {
        List<Article> articleList = readArticles();
        // Returns null when there is no list. A position outside an existing list makes List.get
        // throw.
        return null != articleList ? (Article) articleList.get(position) : null;
    }
}
