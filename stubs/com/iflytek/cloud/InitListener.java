package com.iflytek.cloud;

/** Stand-in for the cloud speech SDK's init listener: onInit(code), 0 on success. */
public interface InitListener {
    void onInit(int code);
}
