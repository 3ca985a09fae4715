/*
 * Holds Google request state: the target code "zh-CN", an async HTTP client that sends
 * browser-like User-Agent and Referer headers on each request, and the broadcast manager that
 * GoogleTranslatorCallback uses to announce results.
 */
package com.landalia.mytranslateonline.model;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpClient;

public final class GoogleTranslator {
	public static String googleUrl ="http://translate.google.cn/translate_t?ie=UTF-8&oe=UTF-8&text=(Text)&sl=(srcLang)&tl=(dstLang)";
	
	public String targetLang;
	public long startTime;
	LocalBroadcastManager broadcastManager;
	public String resultText;
	public AsyncHttpClient client;
	Context context;
	
	public GoogleTranslator(Context aContext) {
		super();
		context = aContext;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		// GoogleTranslatorCallback measures elapsed time from this, so it must be set before each
		// request.
		startTime = 0;
		targetLang = "zh-CN";
		resultText = "";
		client = null;
		client = new AsyncHttpClient();
		client.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:26.0) Gecko/20100101 Firefox/26.0");
		client.addHeader("Referer","http://www.baidu.com");
	}
	
}
