/*
 * Caps a setting's typed number after each edit; text that is not a whole number, or is at most
 * max, stays as typed.
 */
package com.landalia.mytranslateonline;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Caps the number typed into a setting's edit box: a value above max is replaced by max, with a
 * toast saying so.
 */
public class MaxValueTextWatcher implements TextWatcher {
	private final Context context;
	private final EditTextPreference preference;
	private final int max;

	public MaxValueTextWatcher(Context context, EditTextPreference preference, int max) {
		this.context = context;
		this.preference = preference;
		this.max = max;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		long value;
		try {
			// Parsing as long lets values past int range still compare above max; empty or
			// non-numeric text returns unchanged.
			value = Long.parseLong(s.toString());
		} catch (NumberFormatException e) {
			return;
		}
		if (value > max) {
			// Replacing the text fires this watcher again; the new text equals max, so that second
			// pass changes nothing.
			s.replace(0, s.length(), String.valueOf(max));
			preference.getEditText().setSelection(s.length());
			Toast.makeText(context, "最大值为" + max, Toast.LENGTH_SHORT).show();
		}
	}
}
