/*
 * Loads the game's seven sounds into one SoundPool when it is constructed and keeps their ids,
 * along with an enabled flag and the media volume used to play them.
 */
package com.landalia.worldelimination.game;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.landalia.englishall.R;

/** The game's sounds, loaded once into a SoundPool; enabled follows the audio switch. */
public final class SoundPlayer {
	public boolean enabled = true;
	public final SoundPool soundPool;
	public final int tickSoundId;
	public final int matchSoundId;
	public final int clickSoundId;
	public final int shakeSoundId;
	public final int winSoundId;
	public final int loseSoundId;
	public final int newGameSoundId;
	private final AudioManager audioManager;

	SoundPlayer(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// At most four sounds play at once, and USAGE_GAME marks them as game audio.
		soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(
				new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		// load returns the id at once and decodes the sound in the background.
		tickSoundId = soundPool.load(context, R.raw.tick, 1);
		matchSoundId = soundPool.load(context, R.raw.match, 1);
		clickSoundId = soundPool.load(context, R.raw.click, 1);
		shakeSoundId = soundPool.load(context, R.raw.shake, 1);
		winSoundId = soundPool.load(context, R.raw.win, 1);
		loseSoundId = soundPool.load(context, R.raw.lose, 1);
		newGameSoundId = soundPool.load(context, R.raw.newgame, 1);
	}

	/** The media volume as a share of its maximum. */
	public float getVolume() {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A volume of 7 out of 15 gives about 0.47; a maximum of 0 gives 1 instead of dividing by
		// zero.
		return max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 1f;
	}
}
