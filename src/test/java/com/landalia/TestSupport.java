package com.landalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test helpers: fresh singletons, waiting for background work, pages on 127.0.0.1. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Drops the process-wide instance of each class, every broadcast receiver and animation of
     * earlier tests, so a test starts as a new process would.
     */
    public static void reset(Class<?>... singletons) throws Exception {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        java.lang.reflect.Field receivers = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("registrations");
        receivers.setAccessible(true);
        ((java.util.List<?>) receivers.get(null)).clear();
        for (Class<?> type : singletons) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Creates, starts and resumes the screen, then lets its queued work run. */
    public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> start(
            Class<T> screen) {
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Runs the main looper (timers included) until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Lets every animation run to its end. */
    public static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Serves each path's body (status 200) on 127.0.0.1; other paths get 404. */
    public static String serve(Map<String, String> pages) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = pages.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
