package com.landalia.englishdict.loader;

/** A word with its morphemes; also the form of the affix and medical entries. */
public class WordEntry extends Morpheme {
	public String name;
	public String description;

	@Override
	public final String getAffix() {
		return name;
	}

	@Override
	public final String getContent() {
		return description;
	}
}
