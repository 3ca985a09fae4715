package com.pkmmte.pkrss;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the RSS loader's Article: c its link, e its title, f its description (null when
 * the item has none); a(name) gives another value of the item, such as its enclosure url.
 */
public class Article {
    public Uri c;
    public String e;
    public String f;
    final Map<String, String> values = new HashMap<>();

    public String a(String name) {
        return values.get(name);
    }
}
