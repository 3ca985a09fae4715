package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for the usage analytics service: onPause(ctx) and onResume(ctx) as each screen
 * pauses and resumes. The analytics service is not rebuilt; nothing is recorded or sent.
 */
public class MobclickAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
