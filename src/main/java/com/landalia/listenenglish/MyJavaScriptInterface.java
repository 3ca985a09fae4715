/*
 * Passes a page's HTML to the selected source's parser and reports the result as a local broadcast
 * on MYJSHtmlUpdateAction, with a boolean 'success' extra.
 */
package com.landalia.listenenglish;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.landalia.listenenglish.parser.SourceRegistry;

public class MyJavaScriptInterface {

    private static final String TAG = "MyJavaScriptInterface";
    public final static String MYJSHtmlUpdateAction = "MYJSHtmlUpdateAction";
    private Context ctx;

    MyJavaScriptInterface(final Context ctx) {
        this.ctx = ctx;
    }

    /**
     * The annotation also lets page JavaScript call this method. WebTitleFragment calls it
     * directly on a worker thread, so parseHtml runs off the main thread.
     */
    @JavascriptInterface
    public void showHTML(final String html) {
        // Null or empty HTML returns without any broadcast, so the listener gets neither an update
        // nor an error.
        if (html == null || html.isEmpty()) {
            return;
        }
        boolean success = SourceRegistry.getInstance(null).selectedItem.source.parseHtml(html);
        Intent i = new Intent(MYJSHtmlUpdateAction);
        i.putExtra("success", success);
        LocalBroadcastManager
                .getInstance(ctx).sendBroadcast(i);
    }
}
