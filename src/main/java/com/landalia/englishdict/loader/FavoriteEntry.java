package com.landalia.englishdict.loader;

/** An entry of my word list, which is written to a file (Morpheme is Serializable). */
public final class FavoriteEntry extends DictEntry {
}
