/*
 * A dialog fragment that shows a message taken from its arguments and reports the player's choice
 * to the hosting activity through GameOverListener.
 */
package com.landalia.worldelimination;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.landalia.englishall.R;

/**
 * Tells how a game ended ("ok" won, "timeout" lost) and offers a new game or going back, passed
 * to the activity as onGameAction("newgame") / onGameAction("goback").
 */
public final class GameOverDialog extends DialogFragment {
	public interface GameOverListener {
		void onGameAction(String action);
	}

	/**
	 * The values go in the arguments Bundle, which the framework restores when the fragment is
	 * recreated.
	 */
	public static GameOverDialog newInstance(String msg, String category) {
		GameOverDialog dialog = new GameOverDialog();
		Bundle args = new Bundle();
		args.putString("msg", msg);
		args.putString("category", category);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The hosting activity must implement GameOverListener, or this cast throws
		// ClassCastException.
		final GameOverListener listener = (GameOverListener) getActivity();
		// Not cancelable, so neither back nor a tap outside closes it; only the two buttons end
		// it.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString("msg"))
				.setPositiveButton(R.string.wordelimination_new_game, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameAction("newgame");
					}
				})
				.setNegativeButton(R.string.wordelimination_go_back, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onGameAction("goback");
					}
				})
				.create();
	}
}
