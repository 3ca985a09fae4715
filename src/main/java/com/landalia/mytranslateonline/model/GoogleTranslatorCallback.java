package com.landalia.mytranslateonline.model;

import android.content.Intent;
import android.text.Html;

import com.landalia.mytranslateonline.MainActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GoogleTranslatorCallback extends TextHttpResponseHandler {
	final GoogleTranslator translator;
	
	public GoogleTranslatorCallback(GoogleTranslator parent) {
		super();
		translator= parent;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, String content) {
		String exeTime = String.format("google:%.2fs", (System.currentTimeMillis() - translator.startTime)/1000.0 );
		// Captures non-greedily from the result span up to the first closing span tag.
		String patternString = "(?<=<span id=result_box class=\"short_text\">)(.*?)(?=</span>)";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(content);
		String target = "";
		if (matcher.find()) {
			target = matcher.group();
		}
		// The capture begins with an inner tag, so <span title="x">hola yields "hola" in lines[1].
		// No match leaves a single empty element and triggers the fallback.
		String[] lines = target.split("\">");
		if (lines.length <= 1) {
			// fall back to the markup used for longer results
			patternString = "(?<=<span id=result_box class=\"long_text\">)(.*?)(?=</span>)";
			pattern = Pattern.compile(patternString);
			matcher = pattern.matcher(content);
			if (matcher.find()) {
				target = matcher.group();
			}
			lines = target.split("\">");
		}
		// If neither pattern yields text, nothing is recorded.
		if (lines.length > 1) {
			// &#39; is replaced after decoding as well. As in the other callback, the text goes
			// into source and the timing label into translation.
			String trans = Html.fromHtml(lines[1]).toString().replace("&#39;", "'") ;
			LanguageManager.getInstance(null).addRecord(trans,exeTime);

			Intent intent = new Intent(MainActivity.updateAction);
			translator.broadcastManager.sendBroadcast(intent);
			return;
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		// A failed request records nothing.
	}
}
