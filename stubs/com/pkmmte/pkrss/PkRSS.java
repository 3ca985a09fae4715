package com.pkmmte.pkrss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the RSS loader: downloads an RSS 2.0 feed through its client and parses its
 * items, descriptions as plain text. with(ctx) gives a loader with the default client, the Builder
 * one with the client given to downloader(...). load(url) gives a request: callback(...) sets its
 * callback, async() loads in the background, with the callback told on the main thread. get(url)
 * is the list last loaded from that url (null before).
 */
public class PkRSS {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Downloader client;
    private final Map<String, List<Article>> loaded = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    PkRSS(Downloader client) {
        this.client = client;
    }

    public static PkRSS with(Context context) {
        return new PkRSS(new Downloader());
    }

    public Request load(String url) {
        return new Request(url);
    }

    public List<Article> get(String url) {
        return loaded.get(url);
    }

    /** Builds a loader around a given download client. */
    public static class Builder {
        private Downloader downloader = new Downloader();

        public Builder(Context context) {
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public PkRSS build() {
            return new PkRSS(downloader);
        }
    }

    public class Request {
        private final String url;
        private Callback callback;

        Request(String url) {
            this.url = url;
        }

        public Request callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void async() {
            if (callback != null) {
                callback.OnPreLoad();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    List<Article> articles = null;
                    try {
                        articles = parse(client.execute(url));
                        loaded.put(url, articles);
                    } catch (Exception e) {
                        // reported below as a failed load
                    }
                    final List<Article> result = articles;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            if (result != null) {
                                callback.OnLoaded(result);
                            } else {
                                callback.OnLoadFailed();
                            }
                        }
                    });
                }
            });
        }
    }

    static List<Article> parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        List<Article> articles = new ArrayList<>();
        Article article = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                    articles.add(article);
                    article = null;
                }
                continue;
            }
            String name = parser.getName();
            if ("item".equals(name)) {
                article = new Article();
            } else if (article != null && "enclosure".equals(name)) {
                article.extras.put(name, parser.getAttributeValue(null, "url"));
            } else if (article != null && "link".equals(name)) {
                article.source = Uri.parse(parser.nextText().trim());
            } else if (article != null && "title".equals(name)) {
                article.title = parser.nextText().trim();
            } else if (article != null && "description".equals(name)) {
                // The description may carry escaped HTML; callers show it as plain text.
                article.description = Html.fromHtml(parser.nextText()).toString().trim();
            }
        }
        return articles;
    }
}
