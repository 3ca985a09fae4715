/*
 * Shows one article and plays its audio. onCreate reads the selected title and URL from
 * SourceRegistry and fetches that page with Jsoup on a background thread, keeping the first .mp3
 * link that has a title attribute and the article body. The thread stores these in fields and
 * sends message 1, or 2 on any failure, to ResultHandler. On the main thread the handler then
 * either renders the body in the WebView and shows the play button, or shows a network error and
 * closes. The button's click method and a local broadcast receiver keep its image in step with
 * AudioPlayer.
 */
package com.landalia.listenenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.landalia.englishall.R;
import com.landalia.listenenglish.parser.SourceRegistry;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleMP3Activity extends AppCompatActivity {

    Handler handler;
    String articleUrl = "", articleTitle;

    WebView webView;
    ImageView playingImage;

    Thread loaderThread;
    String mp3Url = "";
    String articleHtml = "";
    String baseUrl = "";
    Toast toast;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.listen_activity_article_mp3);
        this.articleTitle = SourceRegistry.getInstance(null).getSelectedTitle();
        this.setTitle(this.articleTitle);
        this.articleUrl = SourceRegistry.getInstance(null).getSelectedUrl();
        int baseUrlEndIndex = this.articleUrl.lastIndexOf("/");
        this.baseUrl = this.articleUrl.substring(0, baseUrlEndIndex);
        webView = (WebView) findViewById(R.id.myWebView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        playingImage = ((ImageView) findViewById(R.id.playingImageView));

        // The handler is created on the main thread and handles its messages there, so the loader
        // thread reports back through it instead of touching views.
        handler = new ResultHandler();
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        loaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup
                            .connect(articleUrl)
                            .userAgent("Mozilla/4.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)")
                            .timeout(10000).get();

                    Elements ai;
                    Element articleEl;
                    // Both branches use the same link selector, and only the element that holds
                    // the article body differs.
                    if (articleUrl.startsWith("http://www.51en.com")) {
                        ai = doc.select("a[href$=.mp3][title]");
                        articleEl = doc.select("div.article-content").first();
                    } else {
                        ai = doc.select("a[href$=.mp3][title]");
                        articleEl = doc.select("div#content").first();
                    }
                    // first() gives null when nothing matches, and the exception that follows
                    // lands in the catch and becomes message 2.
                    Element mp3El = ai.first();
                    mp3Url = mp3El.attr("href");
                    articleHtml = articleEl.html();
                    // Both fields are written before the message is sent, so handleMessage reads
                    // them after they are set.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        loaderThread.start();

        com.landalia.commons.AdLoader.updateUseCount(this, false,
                findViewById(R.id.container));
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so playback broadcasts reach this activity only
        // while it is in the foreground.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(playbackReceiver);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(
                "com.landalia.listenenglish.mymediaplayer");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(playbackReceiver, filter);
    }

    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any playback broadcast resets the button, and it shows pause only while the player's
            // current URL is this article's audio and it is playing.
            if (AudioPlayer.getInstance(null).currentUrl.equals(mp3Url)) {
                if (AudioPlayer.getInstance(null).isPlaying()) {
                    playingImage.setImageResource(R.drawable.pause);
                } else {
                    playingImage.setImageResource(R.drawable.play);
                }
            } else {
                playingImage.setImageResource(R.drawable.play);
            }
        }
    };

    /**
     * Click handler for the play button: when this article's audio is the player's current URL it
     * toggles pause and resume, and otherwise it calls play with mp3Url and the title.
     */
    public void playOrStopClick(final View v) {
        if (AudioPlayer.getInstance(null).currentUrl.equals(mp3Url)) {
            if (AudioPlayer.getInstance(null).isPlaying()) {
                AudioPlayer.getInstance(null).pause();
                playingImage.setImageResource(R.drawable.play);
            } else {
                AudioPlayer.getInstance(null).resume();
                playingImage.setImageResource(R.drawable.pause);
            }
        } else {
            AudioPlayer.getInstance(null).play(mp3Url, articleTitle);
            playingImage.setImageResource(R.drawable.pause);
        }
    }

    class ResultHandler extends Handler {

        public ResultHandler() {
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                // The article URL is passed as the base URL, so relative links and images in the
                // body resolve against the page they came from.
                webView.loadDataWithBaseURL(articleUrl, articleHtml, "", "utf-8", "");
                playingImage.setVisibility(View.VISIBLE);
                playingImage.setImageResource(R.drawable.play_btn_selector);
            } else if (msg.what == 2) {
                toast.setText(getString(R.string.network_error));
                toast.show();
                // A failed load shows the toast and then closes the activity.
                finish();
            }
        }

    }
}
