/*
 * Turns a successful Baidu JSON response into a history record and tells the UI to refresh.
 * onSuccess joins the dst value of each trans_result element, passes the text and an elapsed-time
 * label to LanguageManager, then broadcasts MainActivity.updateAction.
 */
package com.landalia.mytranslateonline.model;

import android.content.Intent;

import com.landalia.mytranslateonline.MainActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduTranslatorCallback extends JsonHttpResponseHandler {
	final BaiduTranslator translator;
	public BaiduTranslatorCallback(BaiduTranslator aTranslator) {
		super();
		translator = aTranslator;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    	StringBuilder sb = new StringBuilder();
		// Elapsed seconds to two decimal places: 1500 ms after startTime gives "baidu:1.50s".
		String exeTime = String.format("baidu:%.2fs", (System.currentTimeMillis() - translator.startTime)/1000.0 );
   		try {
   			JSONArray arr = response.getJSONArray("trans_result");
   			for(int i= 0;i<arr.length();i++) {
   				JSONObject ob = arr.getJSONObject(i);
   				String trans = ob.getString("dst");
   				sb.append(trans).append("\n");
   			}
			   // This runs only after every element has parsed, so one bad element means nothing
			   // is recorded. getInstance(null) needs the manager to have been created already
			   // with a real context.
			   LanguageManager.getInstance(null).addRecord(sb.toString(), exeTime);
			   Intent intent = new Intent(MainActivity.updateAction);
			   translator.broadcastManager.sendBroadcast(intent);
   		} catch (JSONException e) {
			  //just ignore the error, since no useable data is returned
		}
   		return;
	}
}
