/*
 * Plays one streamed audio URL at a time through a single shared MediaPlayer and announces state
 * changes by local broadcast. play builds a new player only when the URL differs or no player
 * exists, prepares it asynchronously, and onPrepared starts playback. pause, resume and isPlaying
 * act on the current player and do nothing, or report false, when there is none. Failures while
 * loading or starting, and errors the player reports, go through notifyError.
 */
package com.landalia.listenenglish;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.landalia.englishall.R;

public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{

	private static AudioPlayer instance;

	/**
	 * Created on the first call, which needs a non-null context; later calls return the same
	 * instance and ignore the argument.
	 */
	public static AudioPlayer getInstance(Context context) {
		if (null == instance) {
			instance = new AudioPlayer(context);
		}
		return instance;
	}

	private AudioPlayer(Context context) {
		// The application context lets this long-lived instance outlive the screen that first
		// asked for it.
		appContext = context.getApplicationContext();
		broadcastManager = LocalBroadcastManager.getInstance(appContext);
	}

	private Context appContext;
	private LocalBroadcastManager broadcastManager;

	MediaPlayer mediaPlayer;


	String currentUrl = "";
	private String currentTitle = "";


	/**
	 * Every call passes on the same intent with no extras, so listeners must ask isPlaying for the
	 * state. A toast appears only when isError is true; an error also forgets the URL, so the next
	 * play sets up a new player.
	 */
	private void notifyError(boolean isError){
		Intent intent = new Intent("com.landalia.listenenglish.mymediaplayer");
		broadcastManager.sendBroadcast(intent);
		if (isError) {
			currentUrl = "";
			Toast.makeText(appContext, appContext.getString(R.string.podcast_mediaplayer_error), Toast.LENGTH_SHORT).show();
		}
	}

	public void pause(){
		if (null != mediaPlayer) {
			mediaPlayer.pause();
		}
	}

	public void play(String mp3Url, String title) {
		// A repeat request for the loaded URL leaves a paused player paused; resume is what
		// continues it.
		if (currentUrl.equals(mp3Url) && mediaPlayer != null) {
			// same url already loaded, nothing to do
		} else {
			// Recorded before preparing, so a second call for the same URL while preparation runs
			// does nothing.
			currentUrl = mp3Url;
			currentTitle = title;

			try {
				if (null != mediaPlayer) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnErrorListener(this);
			try {
				mediaPlayer.setDataSource(mp3Url);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				notifyError(true);
			}
		}
	}

	public void resume(){
		try {
			if (null != mediaPlayer) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyError(true);
		}
	}

	public boolean isPlaying(){
		return null != mediaPlayer ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		notifyError(true);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		try {
			player.start();
			// Broadcast only after start, so listeners that read isPlaying see true.
			notifyError(false);
		} catch (Exception e) {
			notifyError(true);
		}
	}
}
