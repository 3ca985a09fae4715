/*
 * One translation direction: its codes, an optional locale and speaker, and a history of records
 * that Java serialization saves to an app-private file.
 */
package com.landalia.mytranslateonline.model;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

public final class LanguageEntry {
	public String name;
	public String sourceCode;
	public String apiCode;
	public String speaker;
	public Locale locale;
	public List<TranslateRecord> history;
	public String fileName;
	public boolean dirty;
	public boolean initialized;
	public Context context;
	private static int maxHistorySize = 100;
	private static String infoTag = "TranslateInfo";

	LanguageEntry(Context aContext) {
		dirty = false;
		initialized = false;
		context = aContext;
		speaker = "";
		locale = null;
	}

	/**
	 * Keeps the newest 100 records (103 becomes 100 by dropping the first 3), then rewrites the
	 * file. A failure before the object is written leaves dirty true, so a later call retries.
	 */
	public final void saveHistory() {
		if (!dirty) {
			return;
		}
		while (history.size() > maxHistorySize) {
			history.remove(0);
		}
		
		try {
			FileOutputStream fs = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fs);
			os.writeObject(history);
			dirty = false;
			os.close();
			fs.close();

		} catch (Exception e) {
		}
	}

}
