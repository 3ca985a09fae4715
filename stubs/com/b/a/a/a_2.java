package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the async HTTP client (short name a_2), on HttpURLConnection: a(userAgent) and
 * a(header, value) set what every request sends; a(url, handler) sends a GET off the main thread
 * and hands a successful (2xx) body to the handler on the main thread. Failures reach no success
 * method.
 */
public class a_2 {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void a(String userAgent) {
        headers.put("User-Agent", userAgent);
    }

    public void a(String header, String value) {
        headers.put(header, value);
    }

    public void a(final String url, final h handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        connection.disconnect();
                        return;
                    }
                    final String text;
                    try (InputStream in = connection.getInputStream()) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.a(text);
                        }
                    });
                } catch (Exception e) {
                    // a failed request reaches no success method
                }
            }
        });
    }
}
