/*
 * Runs the translator screen: an action-bar list picks a language entry, whose saved history is
 * loaded once and shown in a TranslateFragment. iFlytek recognition fills the fragment's result
 * box and queues a spoken echo, and speakNext plays queued TextPairs one at a time through the
 * synthesizer, each completion starting the next. Voice, speed, pitch and volume come from the
 * "com.iflytek.setting" preferences that the settings screen edits. A local broadcast receiver
 * refreshes the list or rebuilds navigation when the UI language changes. On destroy the histories
 * of both language lists are saved and the engines are released.
 */
package com.landalia.mytranslateonline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.landalia.commons.AboutMeActivity;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.mytranslateonline.model.BaiduTranslator;
import com.landalia.mytranslateonline.model.GoogleTranslator;
import com.landalia.mytranslateonline.model.LanguageEntry;
import com.landalia.mytranslateonline.model.LanguageManager;
import com.landalia.mytranslateonline.model.TextPair;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
		ActionBar.OnNavigationListener {

	/**
	 * Local broadcast actions handled by updateReceiver; the settings screen sends
	 * languageUpdateAction when the dictation language preference changes.
	 */
	public static String updateAction = "com.landalia.mytranslateonline.update";
	public static String languageUpdateAction = "com.landalia.mytranslateonline.languageupdate";
	private BroadcastReceiver updateReceiver;
	private SpeechSynthesizer synthesizer;

	SpeechRecognizer recognizer;
	RecognizerDialog recognizerDialog;

	/**
	 * Recognition segments keyed by each result's sn field. Insertion order is kept, so joining
	 * the values rebuilds the utterance, and a repeated sn overwrites its segment in place instead
	 * of appending. If the JSON fails to parse, sn stays null and null is used as the key.
	 */
	HashMap<String, String> results = new LinkedHashMap<String, String>();
	String engineType = "cloud";
	String recognizedText = "";
	/**
	 * Voice for the next utterance; speakNext sets it from each TextPair and configureSynthesizer
	 * reads it.
	 */
	private String voiceName = "xiaoyan";
	private int bufferProgress = 0;
	private int speakProgress = 0;

	Toast toast;

	private InitListener recognizerInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
		}
	};

	int pendingCount = 0;
	RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			error.getPlainDescription(true);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			// extractWords pulls out the recognised words; the same JSON is parsed a second time
			// only to read sn.
			String text = JsonWordParser.extractWords(results.getResultString());
			String sn = null;
			// 读取json结果中的sn字段
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MainActivity.this.results.put(sn, text);

			StringBuffer resultBuffer = new StringBuffer();
			// For example, entries {"1":"hello ","2":"world"} join to "hello world".
			for (String key : MainActivity.this.results.keySet()) {
				resultBuffer.append(MainActivity.this.results.get(key));
			}
			text = resultBuffer.toString();

			translateFragment.resultEditText.setText(text);

			// Partial results only fill the text box; the last one closes the dialog and is echoed.
			if (!isLast) {
				return;
			}
			recognizerDialog.dismiss();

			TextPair textPair;
			// The echo's prefix and voice follow the UI language: "zh" uses chinese_preference
			// (default xiaoyan), and anything else uses english_preference (default catherine).
			if (LanguageManager.getInstance(null).language.equals("zh")) {
				voiceName = preferences.getString("chinese_preference", "xiaoyan");
				text = "听到你说:" + text;
				textPair = new TextPair(text, voiceName);
			} else {
				voiceName = preferences.getString("english_preference", "catherine");
				text = "hear you say:" + text;
				textPair = new TextPair(text, voiceName);
			}
			// Queued rather than spoken at once, so speech already playing is not cut off;
			// speakNext starts it only when the synthesizer is idle.
			speechQueue.add(textPair);
			speakNext();

		}

	};

	TranslateFragment translateFragment;
	RecognizerListener recognizerListener = new RecognizerListener() {

		public void onVolumeChanged(int volume, byte[] data) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("返回音频数据：").append(data.length);
		}

		// Unlike the dialog listener, this one ignores isLast, so each result dismisses the dialog
		// and queues its own echo.
		public void onResult(final RecognizerResult results, boolean isLast) {
			String text = results.getResultString();

			text = JsonWordParser.extractWords(results.getResultString());
			String sn = null;
			// 读取json结果中的sn字段
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MainActivity.this.results.put(sn, text);

			StringBuffer resultBuffer = new StringBuffer();
			for (String key : MainActivity.this.results.keySet()) {
				resultBuffer.append(MainActivity.this.results.get(key));
			}
			text = resultBuffer.toString();

			translateFragment.resultEditText.setText(text);

			recognizerDialog.dismiss();

			TextPair textPair;
			if (LanguageManager.getInstance(null).language.equals("zh")) {
				voiceName = preferences.getString("chinese_preference", "xiaoyan");
				text = "听到你说:" + text;
				textPair = new TextPair(text, voiceName);
			} else {
				voiceName = preferences.getString("english_preference", "catherine");
				text = "hear you say:" + text;
				textPair = new TextPair(text, voiceName);
			}
			speechQueue.add(textPair);
			speakNext();

		}

		public void onError(SpeechError error) {
			error.getPlainDescription(true);
		}

		public void onEndOfSpeech() {
		}

		@Override
		public void onBeginOfSpeech() {
		}

		/**
		 * 扩展用接口
		 */
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

	};

	SharedPreferences preferences;
	BaiduTranslator languageSettings;
	GoogleTranslator listController;

	private InitListener synthesizerInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
		}
	};

	/**
	 * FIFO of text and voice pairs to speak; both recognizer listeners fill it and speakNext
	 * drains it.
	 */
	LinkedList<TextPair> speechQueue;

	/**
	 * Spinner positions match currentList indices, and onNavigationItemSelected relies on that to pick the entry.
	 */
	final void setupNavigation() {
		ActionBar actionBar = getDelegate().getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// list navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		LanguageManager languageManager = LanguageManager.getInstance(this);
		String[] languageStrings = new String[languageManager.currentList.size()];
		for (int i = 0; i < languageStrings.length; i++) {
			languageStrings[i] = languageManager.currentList.get(i).name;
		}
		SpinnerAdapter mSpinnerAdapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
				android.R.layout.simple_list_item_1, android.R.id.text1, languageStrings);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
	}

	final void updateLanguage() {
		// The UI language becomes languageSettings' source and listController's target;
		// onNavigationItemSelected sets the other side from the chosen entry.
		String language = LanguageManager.getInstance(null).language;
		languageSettings.sourceLang = language;
		listController.targetLang = language;
	}

	TextToSpeech tts;

	private void configureSynthesizer() {
		synthesizer.setParameter("params", null);

		// The cloud engine speaks with voiceName; the local branch sends an empty voice name.
		if (engineType.equals("cloud")) {
			synthesizer.setParameter("engine_type", "cloud");
			this.synthesizer.setParameter("voice_name", voiceName);
		} else {
			synthesizer.setParameter("engine_type", "local");
			this.synthesizer.setParameter("voice_name", "");
		}

		// The settings screen stores these as strings, which are passed through unchanged; "50" is
		// used when a key is unset.
		this.synthesizer.setParameter("speed",
				preferences.getString("speed_preference", "50"));
		this.synthesizer.setParameter("pitch",
				preferences.getString("pitch_preference", "50"));
		this.synthesizer.setParameter("volume",
				preferences.getString("volume_preference", "50"));

		this.synthesizer.setParameter("stream_type", "3");

		this.synthesizer.setParameter("request_audio_focus", "true");
		// 设置云端合成使用的音频格式
		this.synthesizer.setParameter("audio_format", "wav");

		// 设置合成音频保存路径
		this.synthesizer.setParameter("tts_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/tts.wav");


	};

	private SynthesizerListener synthesizerListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

			// Both percentages are kept in fields so that each callback can combine the latest
			// buffer and speak values.
			MainActivity.this.bufferProgress = percent;
			String.format(getString(R.string.translate_tts_toast_format), bufferProgress,
					speakProgress);
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

			MainActivity.this.speakProgress = percent;
			String.format(getString(R.string.translate_tts_toast_format), bufferProgress,
					speakProgress);

		}

		@Override
		public void onCompleted(SpeechError error) {

			if (error != null) {
				if (error != null) {

					error.getPlainDescription(true);
				}
			}
			// Runs on success and on error alike, so a failed utterance does not stall
			// speechQueue.
			speakNext();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};

	// A language was picked in the action bar list: load its history once and show it
	@Override
	public final boolean onNavigationItemSelected(int i) {
		// The spinner index becomes LanguageManager's current index, so later getInstance callers
		// see the same selection.
		LanguageManager languageManager = LanguageManager.getInstance(this);
		languageManager.currentIndex = i;
		LanguageEntry entry = languageManager.currentList.get(languageManager.currentIndex);
		// History is read from the entry's private file only on its first selection; after that
		// the in-memory list is reused.
		if (!entry.initialized) {
			String historyString = entry.fileName;
			ObjectInputStream objectInputStream = null;
			FileInputStream fileInputStream = null;
			List history = null;
			try {
				fileInputStream = entry.context.openFileInput(historyString);
				objectInputStream = new ObjectInputStream(fileInputStream);
				history = (List) objectInputStream.readObject();
				objectInputStream.close();
				fileInputStream.close();
			} catch (Exception e) {
			} finally {
				// Any failure, including a file that does not exist yet, leaves history null and
				// yields an empty list; the entry is marked loaded and clean either way, so the
				// read is not retried.
				entry.history = (history == null ? new ArrayList() : history);
				entry.dirty = false;
				entry.initialized = true;
			}

		}
		// The chosen entry's sourceCode becomes languageSettings.targetLang and its apiCode
		// becomes listController.resultText.
		String language = languageManager.currentList.get(languageManager.currentIndex).sourceCode;
		languageSettings.targetLang = language;
		listController.resultText = languageManager.currentList.get(languageManager.currentIndex).apiCode;
		// A new fragment replaces the old one with no back-stack entry, so Back does not return to
		// the previous language.
		translateFragment = TranslateFragment.newInstance(i);

		getSupportFragmentManager().beginTransaction().replace(R.id.container, translateFragment).disallowAddToBackStack().commit();
		return true;
	}

	private LocalBroadcastManager localBroadcastManager;

	public void refreshView() {
		// Needs translateFragment from the last navigation selection. It notifies the adapter and
		// then scrolls toward position count, the end of the list, but skips the scroll while
		// layout is frozen or before a layout manager is set.
		TranslateFragment translateF = this.translateFragment;
		translateF.adapter.notifyDataSetChanged();
		int count = LanguageManager.getInstance(null).getRecordCount();
		RecyclerView listRecycleView = translateF.listRecyclerView;
		if (!listRecycleView.isLayoutFrozen() && listRecycleView.getLayoutManager() != null) {
			listRecycleView.getLayoutManager().smoothScrollToPosition(listRecycleView, count);

		}
	}

	final void speakNext() {
		// Returns while speaking, so at most one utterance plays at a time; onCompleted calls back
		// here to take the next pair.
		if (synthesizer.isSpeaking() || speechQueue.isEmpty()) {
			return;
		}
		TextPair textPair = speechQueue.remove();
		// voiceName must be set before configureSynthesizer, which reads it.
		this.voiceName = textPair.second;
		configureSynthesizer();
		synthesizer.startSpeaking(textPair.first, synthesizerListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called first with the activity context, so the shared LanguageManager exists before
		// setupNavigation reads currentList and before the callbacks call getInstance(null).
		LanguageManager.getInstance(this);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.translate_activity_main);
		setupNavigation();
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		this.recognizer = SpeechRecognizer.createRecognizer(this, null);
		this.recognizerDialog = new RecognizerDialog(this, this.recognizerInitListener);

		// This is the file the settings screen binds to, so its edits take effect at the next
		// utterance, when configureSynthesizer reads them again.
		this.preferences = this.getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);

		this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		this.synthesizer = SpeechSynthesizer.createSynthesizer(this, this.synthesizerInitListener);
		// Configured once here with the current preferences; speakNext configures it again before
		// each utterance.
		this.configureSynthesizer();

		this.speechQueue = new LinkedList<TextPair>();

		this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				{
					if (status != TextToSpeech.SUCCESS) {
						toast.setText("android TTS Failed");
						toast.show();
					}
				}

			}
		});

		this.localBroadcastManager = LocalBroadcastManager.getInstance(this);

		this.updateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, final Intent intent) {

				final String action = intent.getAction();
				if (updateAction.equals(action)) {
					refreshView();

				} else if (languageUpdateAction.equals(action)) {
					// Only a real change of UI language updates the current list, rebuilds the
					// navigation list and pushes the language to both translators; a broadcast
					// carrying the same language does nothing.
					LanguageManager languageManager = LanguageManager.getInstance(null);
					String language = LanguageManager.getUiLanguage();
					boolean uiLanguageIsChanged = false;
					if (!languageManager.language.equals(language)) {
						uiLanguageIsChanged = true;
						languageManager.language = language;
						languageManager.updateCurrentList();
					}

					if (uiLanguageIsChanged) {
						setupNavigation();
						updateLanguage();
						MainActivity.this.recognizedText = "";
					}
				}
			}
		};

		final IntentFilter updateIntentFilter = new IntentFilter();
		updateIntentFilter.addAction(updateAction);
		updateIntentFilter.addAction(languageUpdateAction);
		this.localBroadcastManager.registerReceiver(this.updateReceiver, updateIntentFilter);


		// Both translators must exist before updateLanguage, which writes their language fields.
		this.languageSettings = new BaiduTranslator(this);
		this.listController = new GoogleTranslator(this);
		this.updateLanguage();
AdLoader.updateUseCount(this, false,findViewById(R.id.container));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.translate_menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recognizer.cancel();
		recognizer.destroy();
		localBroadcastManager.unregisterReceiver(updateReceiver);
		LanguageManager languageManager = LanguageManager.getInstance(this);

		// saveHistory runs for every entry in both lists, whether or not that entry was ever
		// selected.
		for (LanguageEntry languageEntry : languageManager.chineseList) {
			languageEntry.saveHistory();
		}

		for (LanguageEntry languageEntry : languageManager.englishList) {
			languageEntry.saveHistory();
		}
		if (this.synthesizer != null) {
			synthesizer.destroy();
		}
		if (tts != null) {
			tts.shutdown();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {

			case R.id.myEmail:
				try {
					// ACTION_SENDTO with a mailto URI targets mail apps; if no app can handle it,
					// startActivity throws and the toast is shown instead.
					Intent mailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
					Uri data = Uri.parse("mailto:feedback@app.example");
					mailIntent.setData(data);
					mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							getString(R.string.app_name));
					mailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							getString(R.string.feedback));
					startActivity(mailIntent);
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.no_mail_client), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.aboutMe: {
				// 关于我

				Intent intent = new Intent(this, AboutMeActivity.class);
				intent.putExtra("app_detail", getString(R.string.translate_app_detail));
				startActivity(intent);
				break;
			}
			case R.id.action_settings: {
				// Started through an implicit action string, so it reaches the settings activity
				// only if an intent filter declares that action.
				Intent intent = new Intent(
						"com.landalia.englishall.mytranslateonline.TtsAndListenSettingsActivity");
				startActivity(intent);
				break;
			}
		}
		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to MobclickAgent; onResume reports the matching resume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reselects the list index that onSaveInstanceState stored under
		// "selected_navigation_item".
		if (savedInstanceState.containsKey("selected_navigation_item")) {
			ActionBar actionBar = getDelegate().getSupportActionBar();
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt("selected_navigation_item"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		ActionBar actionBar = getDelegate().getSupportActionBar();
		// Saves the action-bar list index so the same language is selected again after recreation.
		outState.putInt("selected_navigation_item", actionBar.getSelectedNavigationIndex());
	}

}
