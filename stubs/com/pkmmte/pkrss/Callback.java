package com.pkmmte.pkrss;

import java.util.List;

/** Stand-in for the RSS loader's callback: before a load, after it, or after it failed. */
public interface Callback {
    void OnPreLoad();

    void OnLoaded(List<Article> articles);

    void OnLoadFailed();
}
