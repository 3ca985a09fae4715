package com.iflytek.cloud;

import android.content.Context;

/**
 * Plain stand-in for the cloud speech SDK's set-up call. The cloud service is not rebuilt, so
 * there is nothing to connect to.
 */
public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
