/*
 * Settings screen for speech synthesis and dictation values, stored in the "com.iflytek.setting"
 * preferences file that MainActivity reads. It is a PreferenceActivity given AppCompat behaviour
 * through an AppCompatDelegate, which receives its content views, menu inflater, title and
 * lifecycle steps. Each numeric value has a summary showing its current value, refreshed by
 * onSharedPreferenceChanged while the screen is resumed. A change of the dictation language
 * preference is announced to MainActivity by a local broadcast.
 */
package com.landalia.mytranslateonline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.englishall.R;

public class TtsAndListenSettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {

	private EditTextPreference speedPreference;
	private EditTextPreference pitchPreference;
	private EditTextPreference volumePreference;
	private EditTextPreference vadBosPreference;
	private EditTextPreference vadEosPreference;
	private AppCompatDelegate delegate;

	/**
	 * Created lazily on first use, so onCreate and all the forwarding overrides share one
	 * delegate.
	 */
	private AppCompatDelegate getDelegate() {
		if (this.delegate == null) {
			this.delegate = AppCompatDelegate.create(this, null);
		}
		return this.delegate;
	}

    private void updateVadBosSummary(String vadBosPreferenceCurrentValue) {
		// Puts the value into a fixed Chinese label followed by the stated defaults, so "4000"
		// shows as 当前值:4000 and then those defaults.
		TtsAndListenSettingsActivity.this.vadBosPreference
				.setSummary(String.format("当前值:%s, 默认值：短信转写5000，其他4000",
						vadBosPreferenceCurrentValue));
	}

    private void updateVadEosSummary(String vadEosPreferenceCurrentValue) {
		TtsAndListenSettingsActivity.this.vadEosPreference
				.setSummary(String.format("当前值:%s, 默认值：短信转写1800，其他700",
						vadEosPreferenceCurrentValue));
	}

    private void updateSpeedSummary(String speedPreferenceCurrentValue) {
		TtsAndListenSettingsActivity.this.speedPreference
				.setSummary(String.format("当前值:%s, 在线(0-100)", speedPreferenceCurrentValue));
	}

    private void updatePitchSummary(String pitchPreferenceCurrentValue) {
		TtsAndListenSettingsActivity.this.pitchPreference
				.setSummary(String.format("当前值:%s, 音调(0-100)", pitchPreferenceCurrentValue));
	}

    private void updateVolumeSummary(String volumePreferenceCurrentValue) {
		TtsAndListenSettingsActivity.this.volumePreference
				.setSummary(String.format("当前值:%s, 音调(0-100)", volumePreferenceCurrentValue));
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppCompatDelegate delegate = getDelegate();
		delegate.installViewFactory();
		delegate.onCreate();
		// 注意在onCreate方法中顺序不能颠倒

		super.onCreate(savedInstanceState);
		// The file name must be set before addPreferencesFromResource, so the inflated preferences
		// read and write "com.iflytek.setting" instead of the default file.
		getPreferenceManager().setSharedPreferencesName(
				"com.iflytek.setting");
		addPreferencesFromResource(R.xml.translate_iat_tts_setting);

		final SharedPreferences preferences = getPreferenceScreen()
				.getSharedPreferences();
		this.speedPreference = (EditTextPreference) findPreference("speed_preference");
		// Speed gets a MaxValueTextWatcher with a limit argument of 200; pitch and volume pass
		// 100, and the two dictation values pass 10000.
		this.speedPreference.getEditText().addTextChangedListener(
				new MaxValueTextWatcher(this, this.speedPreference, 200));

		// Starting summaries use the stored value, or "50", the same fallback MainActivity uses
		// for speed, pitch and volume.
		updateSpeedSummary(preferences.getString("speed_preference", "50"));

		this.pitchPreference = (EditTextPreference) findPreference("pitch_preference");
		this.pitchPreference.getEditText().addTextChangedListener(
				new MaxValueTextWatcher(this, this.pitchPreference, 100));

		updatePitchSummary(preferences.getString("pitch_preference", "50"));

		this.volumePreference = (EditTextPreference) findPreference("volume_preference");
		this.volumePreference.getEditText().addTextChangedListener(
				new MaxValueTextWatcher(this, this.volumePreference, 100));
		updateVolumeSummary(preferences.getString("volume_preference", "50"));

		// 语音听写设置

		this.vadBosPreference = (EditTextPreference) findPreference("iat_vadbos_preference");
		this.vadBosPreference.getEditText().addTextChangedListener(
				new MaxValueTextWatcher(this, this.vadBosPreference, 10000));
		// The fallbacks 5000 and 1800 only feed the summary text when the key is unset.
		updateVadBosSummary(preferences.getString("iat_vadbos_preference", "5000"));

		this.vadEosPreference = (EditTextPreference) findPreference("iat_vadeos_preference");
		this.vadEosPreference.getEditText().addTextChangedListener(
				new MaxValueTextWatcher(this, this.vadEosPreference, 10000));
		updateVadEosSummary(preferences.getString("iat_vadeos_preference", "1800"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered here and registered again in onResume, so summaries follow changes only
		// while the screen is in front.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepts every change unchanged.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The summary text comes from the preference's EditText, which still holds the value just
		// committed, not from sharedPreferences.
		if (key.equals("speed_preference")) {
			updateSpeedSummary(this.speedPreference.getEditText().getText()
					.toString());
		} else if (key.equals("pitch_preference")) {
			updatePitchSummary(this.pitchPreference.getEditText().getText()
					.toString());
		} else if (key.equals("volume_preference")) {
			updateVolumeSummary(this.volumePreference.getEditText().getText()
					.toString());
		} else if (key.equals("iat_vadbos_preference")) {
			updateVadBosSummary(this.vadBosPreference.getEditText().getText()
					.toString());
		} else if (key.equals("iat_vadeos_preference")) {
			updateVadEosSummary(this.vadEosPreference.getEditText().getText()
					.toString());
		} else if (key.equals("iat_language_preference")) {
			// The broadcast carries no data; MainActivity's receiver reads the UI language itself
			// and rebuilds its list only if that language differs from the stored one.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(this);

			Intent intent = new Intent(MainActivity.languageUpdateAction);
			localBroadcastManager.sendBroadcast(intent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Content view calls go to the delegate, so layouts are placed in the window that
		// AppCompat sets up.
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}

}
