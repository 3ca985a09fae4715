package com.landalia.englishdict.loader;

import android.content.Context;

import com.landalia.englishall.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that reads the dictionary text assets into in-memory lists. Each load method fills its
 * list once. A list that is still empty on a later call is read again.
 */
public final class DictionaryLoader {
	
	public String[] selections; 
	public static Context context;
	public boolean wordListChanged = false;
	public int selectedSection = 0;

	public static String morphemeFileName = "morphemdict.txt";
	private static String rootFileName = "root1.txt";
	private static String suffixFileName = "suffix.txt";
	private static String prefixFileName = "prefix.txt";
	private static String wordFileName = "worddict.txt";
	private static String medicalFileName = "medical.txt";
	public static String myWordListFileName = "mywordlist.dat";

	/**
	 * Private, so getInstance is the only way in. The first caller's application context goes into
	 * a static field, so every load reads assets through it and no activity is kept.
	 */
	private DictionaryLoader(Context context) {

		this.context = context.getApplicationContext();
		morphemeList = new ArrayList<Morpheme>();
		prefixes = new ArrayList<Morpheme>();
		suffixes = new ArrayList<Morpheme>();
		roots = new ArrayList<Morpheme>();
		wordToMorphemes = new ArrayList<Morpheme>(); 
		medicalPrefixes = new ArrayList<Morpheme>();
		medicalSuffixes = new ArrayList<Morpheme>();
		
		selections = context.getResources().getStringArray(R.array.dict_selections);
	}
	
	static DictionaryLoader instance = null;
	/**
	 * Only the first call uses its argument; contexts passed later are ignored.
	 */
	public static DictionaryLoader getInstance(Context context) {
	
		if(null == instance) {
			instance = new DictionaryLoader(context);
		}
		
		return instance;
	}

	public List<Morpheme> morphemes;
	public List<Morpheme> roots;
	public List<Morpheme> morphemeList; 
	public List<Morpheme> prefixes;
	public List<Morpheme> suffixes;
	public List<Morpheme> wordToMorphemes;
	public List<Morpheme> medicalPrefixes; 
	public List<Morpheme> medicalSuffixes;
	
	// each line: word, a tab, then its morphemes
	public final void loadWordToMorphemes() {
		// A non-empty list means the file was already read, so repeated calls do nothing.
		if(wordToMorphemes.isEmpty()) {
			try {
				InputStream is  = context.getAssets().open(wordFileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String strRead = null;
				
				while((strRead = reader.readLine()) != null) {
					
					// Lines of four characters or fewer are skipped.
					if(strRead.length() > 4) {
						// Limit 2 splits at the first tab only, so further tabs stay in the
						// description. A line with no tab has no ss[1]. The exception then ends
						// the whole load in the catch below, and entries already added are kept.
						String[] ss = strRead.split("\\t", 2);
						WordEntry data = new WordEntry();
						data.name = ss[0].trim();
						data.description = ss[1].trim();
						wordToMorphemes.add(data);
					}
					
				}
				reader.close();
				is.close();
			} catch (Exception e) {
				
	
			}
		}
	}
	
	// an entry is a header line followed by body lines and ends at a blank line
	public final void loadPrefixes() {
		if(prefixes.isEmpty()) {
			try {
				InputStream is  = context.getAssets().open(prefixFileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String strRead = null;
				String key = "";
				StringBuilder sb = new StringBuilder();
				while((strRead = reader.readLine()) != null) {
					// A line whose trimmed length is 0 or 1 closes the pending entry. Body lines
					// are trimmed and joined with CRLF, so a description ends in "\r\n".
					if(strRead.trim().length() > 1) {
						// The first long line after a separator becomes the key.
						if(key.isEmpty()) {
							key = strRead.trim();
							
						} else {
							sb.append(strRead.trim()).append("\r\n");
						}
					} else {
						if(!key.isEmpty()) {
							AffixEntry data = new AffixEntry();
							data.name = key;
							data.description = sb.toString();
							prefixes.add(data);
							key = "";
							sb.setLength(0);
						}
					}
					
				}
				// An entry not followed by a blank line is stored at the end of the file.
				if(!key.isEmpty()) {
					AffixEntry data = new AffixEntry();
					data.name = key;
					data.description = sb.toString();
					prefixes.add(data);
				}
				reader.close();
				is.close();
			} catch (Exception e) {
				
	
			}
		}
	}


	// an entry starts at a line beginning with "-" and runs until the next one
	public final void loadSuffixes() {
		if(suffixes.isEmpty()) {
			try {
				InputStream is  = context.getAssets().open(suffixFileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String strRead = null;
				String key = "";
				StringBuilder sb = new StringBuilder();
				while((strRead = reader.readLine()) != null) {
					if(strRead.trim().length() > 1) {
						// The key keeps its leading "-". Each new "-" line stores the entry
						// collected so far and starts the next one. Short lines here are skipped,
						// not treated as separators.
						if(strRead.trim().startsWith("-")) {
							if(key.isEmpty()) {
								key = strRead.trim();
								
							} else {
								AffixEntry data = new AffixEntry();
								data.name = key;
								data.description = sb.toString();
								suffixes.add(data);
								key = strRead.trim();
								sb.setLength(0);
							}
						} else {
							sb.append(strRead.trim()).append("\r\n");
						}
					}
					
				}
				// The last entry has no next "-" line to store it, so it is stored here.
				if(!key.isEmpty()) {
					AffixEntry data = new AffixEntry();
					data.name = key;
					data.description = sb.toString();
					suffixes.add(data);
				}
				reader.close();
				is.close();
			} catch (Exception e) {
				
	
			}
		}
	
	}
	
	// an entry starts at a numbered line such as "12、root" and runs until the next one
	public final void loadRoots() {
		if(roots.isEmpty()) {
			try {
				InputStream is  = context.getAssets().open(rootFileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String strRead = null;
				String key = "";
				StringBuilder sb = new StringBuilder();
				while((strRead = reader.readLine()) != null) {
					if(strRead.trim().length() > 1) {
						// Digits, then the ideographic comma, then at least one more character.
						if(strRead.trim().matches("^\\d+、.+")) {
							if(key.isEmpty()) {
								key = strRead.trim();
								
							} else {
								AffixEntry data = new AffixEntry();
								
								// Keeps the text after the first "、", e.g. "12、spect" becomes
								// "spect".
								data.name = key.substring(key.indexOf("、")+1);
								data.description = sb.toString();
								roots.add(data);
								key = strRead.trim();
								sb.setLength(0);
							}
							
							
						} else {
							sb.append(strRead.trim()).append("\r\n");
						}
					}
					
				}
				// The last entry has no next header to store it, so it is stored here.
				if(!key.isEmpty()) {
					AffixEntry data = new AffixEntry();
					data.name = key.substring(key.indexOf("、")+1);
					data.description = sb.toString();
					roots.add(data);
				}
				reader.close();
				is.close();
			} catch (Exception e) {
				
	
			}
		}
	
	}

	// tab separated lines; those starting with "-" are suffixes, the rest prefixes
	public final void loadMedicalAffixes() {
		// Reads the file when either list is empty; both are emptied first, so a reread adds no
		// duplicates to the other one.
		if(medicalPrefixes.isEmpty() || medicalSuffixes.isEmpty()) {
			medicalPrefixes.clear();
			medicalSuffixes.clear();
			try {
				InputStream is  = context.getAssets().open(medicalFileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String strRead = null;
				String note = "";
				while((strRead = reader.readLine()) != null) {
					// Lines of trimmed length 2 or less are skipped. The "-" test uses the trimmed
					// line but the split below does not, so a key keeps any leading whitespace.
					if(strRead.trim().length() > 2) {
						if(strRead.trim().startsWith("-")) {	
							String[] ss = strRead.split("\\t");
							String key;
							String meaning;
							// The split has no limit, so only exactly three fields give a note.
							// Two fields, or more than three, leave the note empty. A single field
							// has no ss[1] and ends the load.
							if(ss.length == 3) {
								key = ss[0];
								meaning = ss[1];
								note = ss[2];
							} else {
								key = ss[0];
								meaning = ss[1];
							}
							MedicalEntry me = new MedicalEntry();
							me.name = key;
							// e.g. "-itis\tinflammation\tcommon" gives "inflammation\ncommon".
							// Without a note the description ends in "\n".
							me.description = meaning+"\n"+note;
							medicalSuffixes.add(me);
						} else {
							String[] ss = strRead.split("\\t");
							String key;
							String meaning;
							if(ss.length == 3) {
								key = ss[0];
								meaning = ss[1];
								note = ss[2];
							} else {
								key = ss[0];
								meaning = ss[1];
							}
							MedicalEntry me = new MedicalEntry();
							me.name = key;
							me.description = meaning+"\n"+note;
							medicalPrefixes.add(me);
						}
				
						// Cleared so a note never carries over to the next line.
						note = "";
					}
					
				}
				reader.close();
				is.close();
			} catch (Exception e) {
				
	
			}
		}
	
	}
	
}
