/*
 * Edits speech speed, pitch and volume, stored in a preferences file named com.iflytek.setting,
 * and shows each current value in its preference summary. PreferenceActivity has no AppCompat
 * support, so an AppCompatDelegate is created lazily and the content-view, menu, title and
 * lifecycle calls are forwarded to it. onCreate loads the preference XML, attaches a text watcher
 * to each edit field and fills the summaries from the stored values. While the screen is resumed,
 * the shared-preference listener refreshes the summary for whichever key changed.
 */
package com.landalia.englishspeak;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalia.englishall.R;

public class TtsSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener
{
	private EditTextPreference speedPreference, pitchPreference, volumePreference;

	private AppCompatDelegate mDelegate;

	@Override
	protected void onPause()
	{
		super.onPause();
		// Undoes the registration made in onResume, so summaries are refreshed only while the
		// screen is in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{

		// Accepts every new value unchanged.
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only these three keys are handled; changes to any other key are ignored.
		if (key.equals("speed_preference"))
		{
			// The summary uses the text currently in the dialog's edit field rather than reading
			// the stored preference again.
			String newVal = speedPreference.getEditText().getText().toString();
			updateSpeedSummary(newVal);
		}
		else if (key.equals("pitch_preference"))
		{
			String newVal = pitchPreference.getEditText().getText().toString();
			updatePitchSummary(newVal);
		}
		else if (key.equals("volume_preference"))
		{
			String newVal = volumePreference.getEditText().getText().toString();
			updateVolumeSummary(newVal);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// installViewFactory must run before super.onCreate so AppCompat can take over view
		// inflation, and the delegate's own onCreate follows it.
		getDelegate().installViewFactory();
		getDelegate().onCreate();
		super.onCreate(savedInstanceState);

		// Set before addPreferencesFromResource so the preferences read and write this named file
		// rather than the default one.
		getPreferenceManager().setSharedPreferencesName("com.iflytek.setting");

		addPreferencesFromResource(R.xml.speak_tts_setting);

		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

		speedPreference = (EditTextPreference) findPreference("speed_preference");
		// Each field gets a SettingTextWatcher built from the activity, its preference and a
		// number: 200 for speed, 100 for pitch and volume.
		speedPreference.getEditText().addTextChangedListener(new SettingTextWatcher(this, speedPreference, 200));
		// Values are stored as strings, and "50" is shown when a key has no value yet, for example
		// on first launch.
		String speed = prefs.getString("speed_preference", "50");
		updateSpeedSummary(speed);

		pitchPreference = (EditTextPreference) findPreference("pitch_preference");
		pitchPreference.getEditText().addTextChangedListener(new SettingTextWatcher(this, pitchPreference, 100));
		String pitch = prefs.getString("pitch_preference", "50");
		updatePitchSummary(pitch);

		volumePreference = (EditTextPreference) findPreference("volume_preference");
		volumePreference.getEditText().addTextChangedListener(new SettingTextWatcher(this, volumePreference, 100));
		String volume = prefs.getString("volume_preference", "50");
		updateVolumeSummary(volume);

	}

	/**
	 * Each update helper formats the value into a fixed summary template and sets it on its
	 * preference. They are called from onCreate for the initial values and from the change
	 * listener afterwards.
	 */
	private void updateSpeedSummary(String newVal)
	{
		String s = String.format("当前值:%s, 在线(0-100)", newVal);
		speedPreference.setSummary(s);
	}

	private void updatePitchSummary(String newVal)
	{
		String s = String.format("当前值:%s, 音调(0-100)", newVal);
		pitchPreference.setSummary(s);
	}

	private void updateVolumeSummary(String newVal)
	{
		String s = String.format("当前值:%s, 音调(0-100)", newVal);
		volumePreference.setSummary(s);
	}

	private AppCompatDelegate getDelegate()
	{
		// Created on first use, so every forwarded call, including the ones at the start of
		// onCreate, reaches the same delegate.
		if (mDelegate == null)
		{
			mDelegate = AppCompatDelegate.create(this, null);
		}
		return mDelegate;
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params)
	{
		getDelegate().addContentView(view, params);
	}

	@Override
	public MenuInflater getMenuInflater()
	{
		return getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu()
	{
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Each forwarded lifecycle method calls the framework first and then the delegate's
		// matching method, which keeps the delegate in step with the activity.
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate();
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view)
	{
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		getDelegate().setContentView(view, params);
	}
}
