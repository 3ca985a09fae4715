package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.b.d;

/**
 * Stand-in for the support library's LocalBroadcastManager under its long names; the same
 * registry as android.support.v4.b.d, so broadcasts cross between the two names.
 */
public class LocalBroadcastManager extends d {
    private LocalBroadcastManager(Context context) {
        super(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        a(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        a(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return a(intent);
    }
}
