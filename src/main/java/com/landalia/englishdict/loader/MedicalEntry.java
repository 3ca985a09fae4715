package com.landalia.englishdict.loader;

/** A medical prefix or suffix with its meaning and note. */
public final class MedicalEntry extends WordEntry {
}
