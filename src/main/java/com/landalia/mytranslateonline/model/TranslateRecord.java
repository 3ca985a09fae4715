/*
 * Serializable, so LanguageEntry.saveHistory can write lists of these records.
 */
package com.landalia.mytranslateonline.model;

import java.io.Serializable;

public final class TranslateRecord implements Serializable {
	public int type;
	public String source;
	public String translation;				
}
