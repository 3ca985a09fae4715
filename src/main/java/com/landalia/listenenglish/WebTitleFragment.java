/*
 * Lists article titles scraped from the selected source's web page. onCreateView refreshes
 * SourceRegistry, attaches a ChannelListAdapter and loads the source URL in a WebView with
 * JavaScript enabled. When the page finishes, its whole html element is read through
 * evaluateJavascript and decoded from its JSON string form. A new thread then hands it to
 * MyJavaScriptInterface, which sends the parse result back as a local broadcast. The receiver,
 * registered only while the fragment is resumed, redraws the list or shows a network error, and
 * HTTP errors or a page without its own title show the same toast.
 */
package com.landalia.listenenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.landalia.englishall.R;
import com.landalia.listenenglish.parser.SourceRegistry;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.io.StringReader;

public final class WebTitleFragment extends Fragment {

    private RecyclerView recyclerView;
    private ChannelListAdapter adapter;

    WebView webView;
    CircularProgressBar progressBar;
    private Toast toast;

    public static WebTitleFragment newInstance() {
        final WebTitleFragment fragment = new WebTitleFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        View view = inflater.inflate(R.layout.listen_fragment_listen_title_list,
                container, false);

        SourceRegistry.getInstance(getActivity()).refresh();
        recyclerView = (RecyclerView) view.findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager());
        adapter = new ChannelListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        webView = (WebView) view.findViewById(R.id.myWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        final MyJavaScriptInterface htmlViewer = new MyJavaScriptInterface(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, final String url) {
                progressBar.clearAnimation();
                progressBar.setVisibility(View.GONE);
                String dataTitle = view.getTitle().trim();
                // A page without its own title is treated as a failed load.
                if (dataTitle.isEmpty() || url.contains(dataTitle)) {
                    toast.setText(getString(R.string.network_error));
                    toast.show();
                } else {
                    // The script builds one string of the whole document. evaluateJavascript
                    // returns it JSON-encoded, as a quoted string with escaped quotes and line
                    // breaks, and readJsString turns it back into plain HTML.
                    webView.evaluateJavascript(
                            "'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(final String value) {
                                    // A null result still goes on to showHTML, which then returns
                                    // without broadcasting.
                                    final String html = readJsString(value);
                                    // Parsing runs on a new thread to keep it off the main thread,
                                    // and its outcome arrives through the broadcast, not through
                                    // this callback.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            htmlViewer.showHTML(html);
                                        }
                                    }).start();
                                }
                            });
                }
            }

            @Override
            public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
                                            final WebResourceResponse errorResponse) {
                progressBar.clearAnimation();
                progressBar.setVisibility(View.GONE);
                toast.setText(getString(R.string.network_error));
                toast.show();
            }
        });
        String url = SourceRegistry.getInstance(null).selectedItem.source.getUrl();
        webView.loadUrl(url);

        // These are assigned after loadUrl; the WebViewClient callbacks that use them run on the
        // main thread after onCreateView has returned, by which time both are set.
        progressBar = (CircularProgressBar) view.findViewById(R.id.circularProgressBar);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        return view;
    }

    /**
     * Decodes the JSON value from evaluateJavascript. A JSON string gives its unescaped text, so
     * "<a title=\"x\">" gives <a title="x">. Null input, a non-string token or a read error gives
     * null. Lenient mode lets the reader accept a bare string at top level.
     */
    private static String readJsString(final String value) {
        if (value == null) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(value));
            reader.setLenient(true);
            try {
                if (reader.peek() != JsonToken.STRING) {
                    return null;
                }
                return reader.nextString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same action string that MyJavaScriptInterface broadcasts.
        IntentFilter filter = new IntentFilter(MyJavaScriptInterface.MYJSHtmlUpdateAction);
        LocalBroadcastManager
                .getInstance(getActivity()).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager
                .getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A broadcast without the extra counts as success.
            boolean success = intent.getBooleanExtra("success", true);
            if (success) {
                adapter.notifyDataSetChanged();
            } else {
                toast.setText(getString(R.string.network_error));
                toast.show();
            }
        }
    };
}
