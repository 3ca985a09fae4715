package com.landalia.englishspeak;

import android.content.Context;
import android.preference.EditTextPreference;

import com.landalia.mytranslateonline.MaxValueTextWatcher;

/** The speak section's name for the setting cap: the translate section's MaxValueTextWatcher. */
public class SettingTextWatcher extends MaxValueTextWatcher {
    public SettingTextWatcher(Context context, EditTextPreference preference, int max) {
        super(context, preference, max);
    }
}
