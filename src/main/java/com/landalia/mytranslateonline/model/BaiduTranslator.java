/*
 * Holds Baidu request state: language codes, an async HTTP client that sends browser-like
 * User-Agent and Referer headers on each request, and the broadcast manager that
 * BaiduTranslatorCallback uses.
 */
package com.landalia.mytranslateonline.model;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpClient;

public final class BaiduTranslator {
	private static String baiduUrl = "http://openapi.baidu.com/public/2.0/bmt/translate?client_id=YOUR_CLIENT_ID&q=(Text)&from=(srcLang)&to=(dstLang)";
	/**
	 * Parenthesized fields such as (Text) and (Sign) are placeholders, and nothing here fills
	 * them.
	 */
	public static String translateUrl = "http://api.fanyi.baidu.com/api/trans/vip/translate?" +
			"q=(Text)&appid=YOUR_APP_ID&salt=(Salt)&from=(srcLang)&to=(dstLang)&sign=(Sign)";
	
	public String sourceLang;
	public String targetLang;
	/**
	 * BaiduTranslatorCallback subtracts this from the current time, so if it is left at 0 the
	 * label shows the time since the epoch.
	 */
	public long startTime;
	LocalBroadcastManager broadcastManager; 
	public AsyncHttpClient client;
	Context context;
	
	public BaiduTranslator(Context aContext) {
		super();
		startTime = 0;
		context = aContext;
		broadcastManager = LocalBroadcastManager.getInstance(context);
		sourceLang = "zh";
		targetLang = "";
		client = null;
		client = new AsyncHttpClient();
		client.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10.8; rv:26.0) Gecko/20100101 Firefox/26.0");
		client.addHeader("Referer","http://www.baidu.com");
	}
}
