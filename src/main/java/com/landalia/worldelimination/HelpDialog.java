/*
 * Shows the game's help text in a titled alert with a single button.
 */
package com.landalia.worldelimination;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.landalia.englishall.R;

/** How the game is played. */
public final class HelpDialog extends DialogFragment {
	/**
	 * Each call makes a new fragment. The OK button has no listener, so it only dismisses the
	 * dialog.
	 */
	public static HelpDialog getInstance() {
		return new HelpDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.menu_help)
				.setMessage(R.string.wordelimination_help)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
