package com.landalia.englishdict.loader;

import java.io.Serializable;
import java.util.Locale;

/**
 * One dictionary entry: an affix (or word) and its content. A row shows the content's first line
 * while folded and all of it once toggled open.
 */
public abstract class Morpheme implements Serializable {
	private boolean unfolded = false;

	public abstract String getAffix();

	public abstract String getContent();

	public final String getDisplayText() {
		String content = getContent().trim();
		int end = content.indexOf('\n');
		return unfolded || end < 0 ? content : content.substring(0, end).trim();
	}

	/** True when the affix or the content holds the text, ignoring case. */
	public final boolean matches(CharSequence text) {
		String query = text.toString().toLowerCase(Locale.ROOT);
		return getAffix().toLowerCase(Locale.ROOT).contains(query)
				|| getContent().toLowerCase(Locale.ROOT).contains(query);
	}

	public final void toggle() {
		unfolded = !unfolded;
	}
}
