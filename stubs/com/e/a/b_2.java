package com.e.a;

import android.content.Context;

/**
 * Plain stand-in for the usage analytics service (short name b_2): a(ctx) on pause, b(ctx) on
 * resume. The analytics service is not rebuilt; nothing is recorded or sent.
 */
public class b_2 {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
