/*
 * Holds affix and content in public fields that the final getters return unchanged.
 */
package com.landalia.englishdict.loader;

/** A morpheme dictionary entry. */
public class DictEntry extends Morpheme {
	public String affix;
	public String content;

	@Override
	public final String getAffix() {
		return affix;
	}

	@Override
	public final String getContent() {
		return content;
	}
}
