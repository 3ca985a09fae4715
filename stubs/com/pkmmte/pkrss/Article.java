package com.pkmmte.pkrss;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RSS loader's Article: its link, title and description (null when the item has
 * none); getExtra(name) gives another value of the item, such as its enclosure url.
 */
public class Article {
    Uri source;
    String title;
    String description;
    final Map<String, String> extras = new HashMap<>();

    public Uri getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra(String name) {
        return extras.get(name);
    }
}
