/*
 * Holds, as one process-wide instance, the translation directions for each interface language and
 * the history of the selected direction. The constructor builds two fixed lists of LanguageEntry,
 * reads the interface language from shared preferences and points currentList at the matching
 * list. currentList and currentIndex together select one entry, and getRecord, addRecord and
 * getRecordCount all act on that entry's history. The response callbacks reach the instance
 * through getInstance(null) and call addRecord, which only marks the entry dirty;
 * LanguageEntry.saveHistory does the writing.
 */
package com.landalia.mytranslateonline.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LanguageManager {
	/**
	 * Created lazily by getInstance, which keeps the context from the first call.
	 */
	static LanguageManager instance = null;
	/**
	 * Refers to chineseList or englishList itself, not a copy.
	 */
	public List<LanguageEntry> currentList;
	
	public List<LanguageEntry> chineseList;
	public List<LanguageEntry> englishList;
	
	/**
	 * Shared by both lists and not reset when the list changes, so it must stay below the current
	 * list's size: 19 for chineseList, 17 for englishList.
	 */
	public int currentIndex;
	/**
	 * Static so that the static getUiLanguage can read preferences; until the constructor sets it,
	 * getUiLanguage throws NullPointerException.
	 */
	static Context appContext;
	/**
	 * Holds "zh" or "en" from getUiLanguage; updateCurrentList ignores any other value.
	 */
	public String language;
	
	/**
	 * A null context makes getUiLanguage throw at the end, so the first getInstance call needs a
	 * real context.
	 */
	private LanguageManager(Context aContext ) {
		super();
		appContext = aContext;
		chineseList = new ArrayList<LanguageEntry>();
		
		currentIndex = 0;
		{
			// Each block adds one entry, and its position is the index that currentIndex selects,
			// so reordering entries changes what an index means. fileName must differ between
			// entries because each history is saved to its own file. Fields left unset keep the
			// defaults: speaker "" and locale null.
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->英";
			entry.sourceCode = "en";
			entry.apiCode = "en";
			entry.speaker = "catherine";
			entry.locale = Locale.ENGLISH;
			entry.fileName = "zh_en.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->韩";
			entry.sourceCode = "kor";
			entry.apiCode = "ko";
			entry.locale = Locale.KOREA;
			entry.fileName = "zh_kor.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->日";
			entry.sourceCode = "jp";
			entry.apiCode = "ja";
			entry.locale = Locale.JAPANESE;
			entry.fileName = "zh_jp.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->法";
			entry.sourceCode = "fra";
			entry.apiCode = "fr";
			entry.speaker = "Mariane";
			entry.fileName = "zh_fra.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->西";
			entry.sourceCode = "spa";
			entry.apiCode = "es";
			entry.speaker = "Gabriela";
			entry.fileName = "zh_spa.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->俄";
			entry.sourceCode = "ru";
			entry.apiCode = "ru";
			entry.speaker = "Allabent";
			entry.fileName = "zh_ru.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->阿";
			entry.sourceCode = "ara";
			entry.apiCode = "ar";
			entry.fileName = "zh_ara.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->泰";
			entry.sourceCode = "th";
			entry.apiCode = "th";
			entry.fileName = "zh_th.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->德";
			entry.sourceCode = "de";
			entry.apiCode = "de";
			entry.locale = Locale.GERMAN;
			entry.fileName = "zh_de.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->葡";
			entry.sourceCode = "pt";
			entry.apiCode = "pt";
			entry.fileName = "zh_pt.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->希腊";
			entry.sourceCode = "el";
			entry.apiCode = "el";
			entry.fileName = "zh_el.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->波斯";
			// Empty sourceCode: this direction has only an apiCode.
			entry.sourceCode = "";
			entry.apiCode = "fa";
			entry.fileName = "zh_fa.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->蒙古";
			entry.sourceCode = "";
			entry.apiCode = "mn";
			entry.fileName = "zh_mn.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->越南";
			entry.sourceCode = "";
			entry.apiCode = "vi";
			entry.speaker = "XiaoYun";
			entry.fileName = "zh_vi.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->意大利";
			entry.sourceCode = "it";
			entry.apiCode = "it";
			entry.locale = Locale.ITALIAN;
			entry.fileName = "zh_it.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->荷兰";
			entry.sourceCode = "nl";
			entry.apiCode = "nl";
			entry.fileName = "zh_nl.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->希伯来";
			entry.sourceCode = "";
			entry.apiCode = "iw";
			entry.fileName = "zh_iw.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->文言文";
			entry.sourceCode = "wyw";
			// The reverse case: sourceCode is set and apiCode is empty.
			entry.apiCode = "";
			entry.speaker = "xiaomei";
			entry.fileName = "zh_wyw.dat";
			chineseList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "中->粤语";
			entry.sourceCode = "yue";
			entry.apiCode = "";
			entry.speaker = "xiaomei";
			entry.fileName = "zh_yue.dat";
			chineseList.add(entry);
		}
		
		// Has 17 entries against 19 in chineseList because it lacks the wyw and yue directions, so
		// indexes 17 and 18 are valid only in chineseList.
		englishList = new ArrayList<LanguageEntry>();
		
		// Repeats the earlier reset; 0 is valid in both lists.
		currentIndex = 0;
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->中";
			entry.sourceCode = "zh";
			entry.apiCode = "zh-CN";
			entry.speaker = "xiaoyan";
			entry.locale = Locale.CHINESE;
			entry.fileName = "en_zh.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->韩";
			entry.sourceCode = "kor";
			entry.apiCode = "ko";
			entry.locale = Locale.KOREA;			
			entry.fileName = "en_kor.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->日";
			entry.sourceCode = "jp";
			entry.apiCode = "ja";
			entry.locale = Locale.JAPANESE;
			entry.fileName = "en_jp.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->法";
			entry.sourceCode = "fra";
			entry.apiCode = "fr";
			entry.speaker = "Mariane";
			entry.fileName = "en_fra.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->西";
			entry.sourceCode = "spa";
			entry.apiCode = "es";
			entry.speaker = "Gabriela";
			entry.fileName = "en_spa.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->俄";
			entry.sourceCode = "ru";
			entry.apiCode = "ru";
			entry.speaker = "Allabent";
			entry.fileName = "en_ru.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->阿";
			entry.sourceCode = "ara";
			entry.apiCode = "ar";
			entry.fileName = "en_ara.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->泰";
			entry.sourceCode = "th";
			entry.apiCode = "th";
			entry.fileName = "en_th.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->德";
			entry.sourceCode = "de";
			entry.apiCode = "de";
			entry.locale = Locale.GERMAN;
			entry.fileName = "en_de.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->葡";
			entry.sourceCode = "pt";
			entry.apiCode = "pt";
			entry.fileName = "en_pt.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->希腊";
			entry.sourceCode = "el";
			entry.apiCode = "el";
			entry.fileName = "en_el.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->波斯";
			entry.sourceCode = "";
			entry.apiCode = "fa";
			entry.fileName = "en_fa.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->蒙古";
			entry.sourceCode = "";
			entry.apiCode = "mn";
			entry.fileName = "en_mn.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->越南";
			entry.sourceCode = "";
			entry.apiCode = "vi";
			entry.speaker = "XiaoYun";
			entry.fileName = "en_vi.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->意大利";
			entry.sourceCode = "it";
			entry.apiCode = "it";
			entry.locale = Locale.ITALIAN;
			entry.fileName = "en_it.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->荷兰";
			entry.sourceCode = "nl";
			entry.apiCode = "nl";
			entry.fileName = "en_nl.dat";
			englishList.add(entry);
		}
		{
			LanguageEntry entry = new LanguageEntry(aContext);
			entry.name = "英->希伯来";
			entry.sourceCode = "";
			entry.apiCode = "iw";
			entry.fileName = "en_iw.dat";
			englishList.add(entry);
		}
		// language must be set before updateCurrentList, because a null language would throw on
		// equals.
		language = getUiLanguage();
		updateCurrentList();
	}
	
	/**
	 * The argument matters only on the first call; later calls, including the callbacks'
	 * getInstance(null), return the existing instance.
	 */
	public static LanguageManager getInstance(Context aContext) {
		if (instance == null) {
			instance = new LanguageManager(aContext);
		}
		return instance;
	}
	/**
	 * "en_us" maps to "en"; any other value maps to "zh", including a missing key, which defaults
	 * to "zh". For example, "en_gb" yields "zh".
	 */
	public static String getUiLanguage() {
		SharedPreferences sp = appContext.getSharedPreferences(
				"com.iflytek.setting", Activity.MODE_PRIVATE);
		String result = sp.getString("iat_language_preference", "zh");
		if (result.equals("en_us")) {
			return "en";
		} else {
			return "zh";
		}
	}
	/**
	 * Indexes the selected entry's history in the order addRecord appended it. The history list
	 * must already be assigned, because the constructor leaves it unset.
	 */
	public final TranslateRecord getRecord(int aIndex) {
		return currentList.get(currentIndex).history.get(aIndex);
	}
	/**
	 * Only swaps the reference, so callers must change language first and keep currentIndex within
	 * the new list.
	 */
	public final void updateCurrentList() {
		synchronized(this) {
			if (language.equals("zh")) {
				currentList = chineseList;
			} else if (language.equals("en")) {
				currentList = englishList;
			}
		}
		
	}
	/**
	 * Callers pass the result text as aSource and a timing label such as "baidu:1.50s" as aString.
	 * The record is appended without trimming, and the 100-record cap applies only when
	 * saveHistory runs.
	 */
	public final void addRecord(String aSource, String aString) {
		LanguageEntry entry = currentList.get(currentIndex);
		TranslateRecord record = new TranslateRecord();
		record.type = 0;
		record.translation  = aString;
		record.source = aSource;
		entry.history.add(record);
		entry.dirty = true;
	}
	/**
	 * Can exceed 100 between saves, because trimming happens only in saveHistory.
	 */
	public final int getRecordCount() {
		return currentList.get(currentIndex).history.size();
	}
}
