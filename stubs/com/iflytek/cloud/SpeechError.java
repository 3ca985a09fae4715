package com.iflytek.cloud;

/** Stand-in for the cloud speech SDK's error: getPlainDescription(withCode) describes it. */
public class SpeechError {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + code + ")" : description;
    }
}
