/*
 * Builds the translate screen: a text box, a history list and two buttons. The translate button
 * trims the typed text and sends it to one or both services; each request goes through a
 * translator object held by MainActivity and is answered by its callback. The voice button opens
 * the activity's recognizer dialog. History rows and the selected target both come from the
 * LanguageManager singleton, and a tapped row is spoken through the activity's speech queue or its
 * TextToSpeech.
 */
package com.landalia.mytranslateonline;

import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.englishall.R;
import com.landalia.mytranslateonline.model.BaiduTranslator;
import com.landalia.mytranslateonline.model.BaiduTranslatorCallback;
import com.landalia.mytranslateonline.model.GoogleTranslator;
import com.landalia.mytranslateonline.model.GoogleTranslatorCallback;
import com.landalia.mytranslateonline.model.LanguageEntry;
import com.landalia.mytranslateonline.model.LanguageManager;
import com.landalia.mytranslateonline.model.TextPair;
import com.landalia.mytranslateonline.model.TranslateRecord;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Shows the selected target's history and sends typed text to Baidu (when the target has a
 * sourceCode) and Google (when it has an apiCode). A tapped record is read aloud.
 */
public final class TranslateFragment extends Fragment {
	/** The Baidu application id and secret that signed requests need. */
	static final String BAIDU_APP_ID = "YOUR_APP_ID";
	static final String BAIDU_SECRET = "YOUR_SECRET_KEY";

	public EditText resultEditText;
	public RecyclerView listRecyclerView;
	public RecordAdapter adapter;

	public static TranslateFragment newInstance(int languageIndex) {
		return new TranslateFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false, because the fragment manager adds the returned view to
		// the container itself.
		View rootView = inflater.inflate(R.layout.translate_fragment_main, container, false);
		resultEditText = (EditText) rootView.findViewById(R.id.resultEditText);
		listRecyclerView = (RecyclerView) rootView.findViewById(R.id.listRecyclerView);
		listRecyclerView.setLayoutManager(new LinearLayoutManager());
		adapter = new RecordAdapter();
		listRecyclerView.setAdapter(adapter);
		rootView.findViewById(R.id.translateButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so text made only of spaces counts as empty and sends
				// nothing.
				translate(resultEditText.getText().toString().trim());
			}
		});
		rootView.findViewById(R.id.voiceButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment must be hosted by MainActivity, whose dialog and listener it uses
				// here.
				MainActivity activity = (MainActivity) getActivity();
				activity.recognizerDialog.setListener(activity.recognizerDialogListener);
				activity.recognizerDialog.show();
			}
		});
		return rootView;
	}

	/**
	 * Returns at once on empty text. Otherwise the two checks run independently, so a target with
	 * both codes sends two requests and one with neither sends none.
	 */
	final void translate(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		MainActivity activity = (MainActivity) getActivity();
		LanguageManager manager = LanguageManager.getInstance(null);
		LanguageEntry entry = manager.currentList.get(manager.currentIndex);
		// Encoded once and used in both urls, while the signature below is taken over the raw
		// text.
		String encoded = encode(text);
		if (!TextUtils.isEmpty(entry.sourceCode)) {
			BaiduTranslator baidu = activity.languageSettings;
			baidu.startTime = System.currentTimeMillis();
			// A new random salt from 0 to Integer.MAX_VALUE - 1, so the signature changes on every
			// request.
			String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
			// Fills the url template's placeholders one by one; (Sign) gets the MD5 of app id, raw
			// text, salt and secret, joined in that order.
			String url = BaiduTranslator.translateUrl.replace("(Text)", encoded)
					.replace("(srcLang)", baidu.sourceLang).replace("(dstLang)", baidu.targetLang)
					.replace("(Salt)", salt)
					.replace("(Sign)", md5(BAIDU_APP_ID + text + salt + BAIDU_SECRET));
			baidu.client.get(url, new BaiduTranslatorCallback(baidu));
		}
		if (!TextUtils.isEmpty(entry.apiCode)) {
			GoogleTranslator google = activity.listController;
			google.startTime = System.currentTimeMillis();
			String url = GoogleTranslator.googleUrl.replace("(Text)", encoded)
					.replace("(srcLang)", google.targetLang).replace("(dstLang)", google.resultText);
			google.client.get(url, new GoogleTranslatorCallback(google));
		}
	}

	/**
	 * Every Java platform supports UTF-8, so the checked exception is rethrown unchecked and is
	 * not expected to happen.
	 */
	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the digest as 32 lower-case hex digits. BigInteger with signum 1 reads the bytes as
	 * a positive number, and %032x puts back the leading zeros it drops: a digest starting 0x0a
	 * still prints as "0a...".
	 */
	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a record aloud: with the target's cloud voice when it has one, else its locale. */
	final void speak(TranslateRecord record) {
		MainActivity activity = (MainActivity) getActivity();
		LanguageManager manager = LanguageManager.getInstance(null);
		LanguageEntry entry = manager.currentList.get(manager.currentIndex);
		// A cloud voice is preferred over the locale; when the target has neither, nothing is
		// spoken.
		if (!TextUtils.isEmpty(entry.speaker)) {
			activity.speechQueue.add(new TextPair(record.source, entry.speaker));
			activity.speakNext();
		} else if (entry.locale != null) {
			activity.tts.setLanguage(entry.locale);
			// QUEUE_FLUSH drops whatever is still being spoken, so the newest tap is heard at
			// once.
			activity.tts.speak(record.source, TextToSpeech.QUEUE_FLUSH, null, null);
		}
	}

	/** The selected target's records, oldest first. */
	public final class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
		@Override
		public int getItemCount() {
			return LanguageManager.getInstance(null).getRecordCount();
		}

		@Override
		public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecordHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.translate_card_view_list, parent, false));
		}

		@Override
		public void onBindViewHolder(final RecordHolder holder, int position) {
			// Each bind sets a new listener, so a recycled holder speaks the record it now shows.
			final TranslateRecord record = LanguageManager.getInstance(null).getRecord(position);
			holder.sourceView.setText(record.source);
			holder.translationView.setText(record.translation);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					speak(record);
				}
			});
		}
	}

	/**
	 * Looks up the two text views once per holder, so binding only sets their text.
	 */
	static final class RecordHolder extends RecyclerView.ViewHolder {
		final TextView sourceView;
		final TextView translationView;

		RecordHolder(View view) {
			super(view);
			sourceView = (TextView) view.findViewById(R.id.sourceTextView);
			translationView = (TextView) view.findViewById(R.id.translationTextView);
		}
	}
}
