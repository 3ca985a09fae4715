/*
 * Keeps one process-wide MediaPlayer that streams the url given to play. play builds and prepares
 * a new player only when the url differs from the last one or no player exists, and onPrepared
 * then starts playback. Every outcome goes through showError, which sends the same local broadcast
 * whether playback started or failed. On failure it also shows a toast and clears url, so the next
 * play rebuilds the player even for the same url.
 */
package com.landalia.englishpodcast;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.landalia.englishall.R;

public final class PodcastPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private static PodcastPlayer instance = null;
	private Context context;
	private LocalBroadcastManager broadcastManager;

	MediaPlayer mediaPlayer;
	String url = "";
	String title = "";

	private PodcastPlayer(Context context) {
		this.context = context.getApplicationContext();
		this.broadcastManager = LocalBroadcastManager
				.getInstance(this.context);
	}

	/**
	 * Only the first call uses the context, and it must be non-null there because the constructor
	 * calls getApplicationContext on it. Later calls may pass null.
	 */
	public static PodcastPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new PodcastPlayer(context);
		}
		return instance;
	}

	public final void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public final void play(String url, String title) {
		// Example: play(a) followed by play(a) leaves the first player as it is and makes no call
		// on it, while play(b) releases that player and builds a new one for b.
		if (!this.url.equals(url) || mediaPlayer == null) {
			this.url = url;
			this.title = title;
			try {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The error listener is attached before setDataSource and prepareAsync, so a failure
			// during preparation reaches onError.
			mediaPlayer.setOnErrorListener(this);
			try {
				mediaPlayer.setDataSource(url);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				// This returns at once. Playback starts later in onPrepared, and a failure during
				// preparation arrives in onError.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				this.showError(true);
			}
		}
	}

	/**
	 * Drops the player, one that failed or one left behind, so the next play sets up a new one,
	 * and reports the change.
	 */
	final void reset(boolean toast) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		this.url = "";
		this.showError(toast);
	}

	// Broadcasts a player state change; on an error shows a toast and forgets the url, so the
	// next play sets up a new player
	final void showError(boolean toast) {
		final Intent intent = new Intent(
				"com.landalia.radioonline.mymediaplayer");
		// The intent carries no extras, so receivers must call isPlaying to learn the new state.
		this.broadcastManager.sendBroadcast(intent);
		if (toast) {
			this.url = "";
			Toast.makeText(context,
					context.getString(R.string.podcast_mediaplayer_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	public final boolean isPlaying() {
		return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells MediaPlayer that this listener did not handle the error.
		this.showError(true);
		return false;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaplayer) {
		try {
			mediaplayer.start();
			// Sends the broadcast without a toast, so receivers can refresh to the playing state.
			this.showError(false);
		} catch (Exception e) {
			this.showError(true);
		}
	}

}
