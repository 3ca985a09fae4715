/*
 * Shows, in full screen and in a WebView with JavaScript on, the web page of the article whose
 * index RssManager keeps in selectedIndex, then passes the WebView to AdLoader.updateUseCount.
 */
package com.landalia.englishrss;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pkmmte.pkrss.Article;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishrss.manager.RssManager;

public class ArticleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rss_activity_article);

        WebView articleView = (WebView) findViewById(R.id.articleWebView);
        WebSettings webSettings = articleView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Passing null relies on the manager already existing, because the constructor takes the
        // application context from its argument.
        RssManager rssManager = RssManager.getInstance(null);
        Article article = rssManager.getArticle(rssManager.selectedIndex);
        articleView.loadUrl(article.getSource().toString());

        AdLoader.updateUseCount(this, false, articleView);
    }
}
