package com.landalia.commons;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Use counting for every screen, and a plain stand-in for the ad area: the ad service is not
 * rebuilt, so no ad is loaded or shown.
 */
public final class AdLoader {
    private AdLoader() {
    }

    /**
     * When count is true, adds one to "useCount" in the default shared preferences, which the
     * word game reads. The ad area is left as it is.
     */
    public static void updateUseCount(Activity activity, boolean count, View adArea) {
        if (count) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            preferences.edit().putInt("useCount", preferences.getInt("useCount", 0) + 1).apply();
        }
    }

    /** Stand-in: the ad service is not rebuilt. */
    public static void loadAd(Activity activity) {
    }
}
