/*
 * A titled, ordered list of Sentence items; both types are Serializable, so a group and its items
 * can go through Java serialization together.
 */
package com.landalia.englishspeak.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SentenceGroup implements Serializable {
    public String title;

    public List<Sentence> items;

    public SentenceGroup(final String pageTitle) {
        this.title = pageTitle;
        this.items = new ArrayList<>();
    }

    public final void add(final Sentence sentence) {
        this.items.add(sentence);
    }
}
