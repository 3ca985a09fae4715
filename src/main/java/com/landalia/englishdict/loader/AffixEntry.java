package com.landalia.englishdict.loader;

/** A root, prefix or suffix with its description. */
public final class AffixEntry extends WordEntry {
}
