/*
 * Matches receivers by the intent's action alone, not by data, type or categories as the support
 * library's full IntentFilter match does.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's LocalBroadcastManager: in-process broadcasts over one
 * process-wide registry, delivered on the main thread.
 */
public class LocalBroadcastManager {
    private static final List<Object[]> registrations = new ArrayList<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Object[] {receiver, filter});
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i)[0] == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    public boolean sendBroadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Object[]> matching = new ArrayList<>();
                synchronized (registrations) {
                    for (Object[] registration : registrations) {
                        IntentFilter filter = (IntentFilter) registration[1];
                        if (filter.matchAction(intent.getAction())) {
                            matching.add(registration);
                        }
                    }
                }
                for (Object[] registration : matching) {
                    ((BroadcastReceiver) registration[0]).onReceive(context, intent);
                }
            }
        });
        // Always true in this stub, unlike the library, which returns false when no receiver
        // matched.
        return true;
    }
}
