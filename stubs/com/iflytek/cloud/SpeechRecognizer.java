package com.iflytek.cloud;

import android.content.Context;

/**
 * Plain stand-in for the cloud speech SDK's recognizer. There is no microphone or dictation
 * service here: it is created, cancelled and destroyed, and hears nothing.
 */
public class SpeechRecognizer {
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
