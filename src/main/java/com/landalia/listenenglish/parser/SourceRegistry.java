/*
 * Builds, once per process, the fixed ordered list of listening sources and tracks which one is
 * selected and which entry in it is chosen. Callers first obtain it with a context, then call
 * select with a menu id, refresh to fill the selected source, and only then read counts, titles
 * and the selected URL. All of those reads delegate to selectedItem.source. selectedIndex is
 * written from outside, by the list adapter, and read by getSelectedUrl and getSelectedTitle.
 */
package com.landalia.listenenglish.parser;

import android.content.Context;

import com.landalia.englishall.R;

import java.util.ArrayList;

/**
 * Holds all listening sources and the currently selected one.
 */
public final class SourceRegistry {

    /**
     * Set on the first getInstance call and never replaced.
     */
    private static SourceRegistry instance;
	/**
	 * The calendar-based sources store the constructor's context as given, not this one.
	 */
	public Context appContext;
    /**
     * Order is fixed at construction; index 0 is the fallback that select uses for unknown ids.
     */
    ArrayList<SourceItem> sources;
    /**
     * After any select this equals selectedItem.viewId, including after the fallback.
     */
    public int selectedId;
	/**
	 * Null until select runs, so getCount, getTitle, refresh and both getSelected methods need
	 * select first.
	 */
	public SourceItem selectedItem;

	/**
	 * Position within the selected source's current lists. Neither select nor refresh resets it,
	 * so it has to be written again after switching sources.
	 */
	public int selectedIndex;

    /**
     * Only the first call uses its argument, and it must be non-null there because the constructor
     * calls getApplicationContext on it; later calls may pass null, as the adapter does.
     */
    public static SourceRegistry getInstance(Context context) {
        if (null == instance) {
            instance = new SourceRegistry(context);
        }
        return instance;
    }

    private SourceRegistry(Context context) {
	    appContext = context.getApplicationContext();
        sources = new ArrayList<>();

        // Each item pairs a menu id with a loader and a resource title; every loader is created
        // now, and the calendar-based ones hold no entries until their refresh runs.
        SourceItem item_cri_beijing_hour = new SourceItem();
        item_cri_beijing_hour.viewId = R.id.cri_beijing_hour;
        // Type 1 marks the six items whose loaders compute their lists from the calendar; the
        // items built on TitleLinkParser or VoaLinkParser use type 2.
        item_cri_beijing_hour.type = 1;
	    // The calendar loaders receive this context so their refresh can read the label resources
	    // for titles.
	    item_cri_beijing_hour.source = new BeijingHourSource(context);
	    // Titles are resolved once here, so they stay in the language that was active when the
	    // registry was created.
	    item_cri_beijing_hour.title = context.getString(R.string.cri_beijing_hour);
        // Added first, so this is the item select falls back to.
        sources.add(item_cri_beijing_hour);

        SourceItem item_cri_hourly_news = new SourceItem();
        item_cri_hourly_news.viewId = R.id.cri_hourly_news;
        item_cri_hourly_news.type = 1;
	    item_cri_hourly_news.source = new HourlySource(context);
	    item_cri_hourly_news.title = context.getString(R.string.cri_hourly_news);
        sources.add(item_cri_hourly_news);

        SourceItem item_cri_china_drive = new SourceItem();
        item_cri_china_drive.viewId = R.id.cri_china_drive;
        item_cri_china_drive.type = 1;
        item_cri_china_drive.source = new ChinaDriveSource(context);
	    item_cri_china_drive.title = context.getString(R.string.cri_china_drive);
        sources.add(item_cri_china_drive);

        SourceItem item_cri_round_table = new SourceItem();
        item_cri_round_table.viewId = R.id.cri_round_table;
        item_cri_round_table.type = 1;
        item_cri_round_table.source = new RoundTableSource(context);
	    item_cri_round_table.title = context.getString(R.string.cri_round_table);
        sources.add(item_cri_round_table);

        SourceItem item_cri_german_news = new SourceItem();
        item_cri_german_news.viewId = R.id.cri_german_news;
        item_cri_german_news.type = 1;
        item_cri_german_news.source = new GermanSource(context);
	    item_cri_german_news.title = context.getString(R.string.cri_german_news);
        sources.add(item_cri_german_news);

        SourceItem item_cri_japan_news = new SourceItem();
        item_cri_japan_news.viewId = R.id.cri_japan_news;
        item_cri_japan_news.type = 1;
        item_cri_japan_news.source = new JapanSource(context);
	    item_cri_japan_news.title = context.getString(R.string.cri_japan_news);
        sources.add(item_cri_japan_news);

        // From here on each loader is given a page address instead of computing dates.
        SourceItem item_cnn_news_article = new SourceItem();
        item_cnn_news_article.viewId = R.id.cnn_news_article;
        item_cnn_news_article.type = 2;
        item_cnn_news_article.source = new TitleLinkParser(context, "http://www.51en.com/news/cnn/");
	    item_cnn_news_article.title = context.getString(R.string.cnn_news_article);
        sources.add(item_cnn_news_article);

        SourceItem item_npr_news_article = new SourceItem();
        item_npr_news_article.viewId = R.id.npr_news_article;
        item_npr_news_article.type = 2;
        item_npr_news_article.source = new TitleLinkParser(context, "http://www.51en.com/news/npr/");
	    item_npr_news_article.title = context.getString(R.string.npr_news_article);
        sources.add(item_npr_news_article);

        SourceItem item_cri_news_article = new SourceItem();
        item_cri_news_article.viewId = R.id.cri_news_article;
        item_cri_news_article.type = 2;
        item_cri_news_article.source = new TitleLinkParser(context, "http://www.51en.com/news/cri/");
	    item_cri_news_article.title = context.getString(R.string.cri_news_article);
        sources.add(item_cri_news_article);

        SourceItem item_ap_news_article = new SourceItem();
        item_ap_news_article.viewId = R.id.ap_news_article;
        item_ap_news_article.type = 2;
        item_ap_news_article.source = new TitleLinkParser(context, "http://www.51en.com/news/ap/");
	    item_ap_news_article.title = context.getString(R.string.ap_news_article);
        sources.add(item_ap_news_article);

        SourceItem item_scientific_american_report_article = new SourceItem();
        item_scientific_american_report_article.viewId = R.id.scentific_american_report_article;
        item_scientific_american_report_article.type = 2;
        item_scientific_american_report_article.source = new TitleLinkParser(context, "http://www.51en.com/news/sci/");
	    item_scientific_american_report_article.title = context.getString(R.string.scentific_american_report_article);
        sources.add(item_scientific_american_report_article);

        SourceItem item_scientific_economist_report_article = new SourceItem();
        item_scientific_economist_report_article.viewId = R.id.economy_report_article;
        item_scientific_economist_report_article.type = 2;
        item_scientific_economist_report_article.source = new TitleLinkParser(context, "http://www.51en.com/news/economist/");
	    item_scientific_economist_report_article.title = context.getString(R.string.economy_report_article);
        sources.add(item_scientific_economist_report_article);

        // The VoaLinkParser items that follow differ only in id, address and title resource.
        SourceItem item_voa_standard_english = new SourceItem();
        item_voa_standard_english.viewId = R.id.voa_standard_english;
        item_voa_standard_english.type = 2;
        item_voa_standard_english.source = new VoaLinkParser(context, "http://www.51voa.com/VOA_Standard_English/");
	    item_voa_standard_english.title = context.getString(R.string.voa_standard_english);
        sources.add(item_voa_standard_english);

	    SourceItem item_voa_special_english = new SourceItem();
	    item_voa_special_english.viewId = R.id.voa_special_english;
	    item_voa_special_english.type = 2;
	    item_voa_special_english.source = new VoaLinkParser(context, "http://www.51voa.com/VOA_Special_English/");
	    item_voa_special_english.title = context.getString(R.string.voa_special_english);
	    sources.add(item_voa_special_english);

	    SourceItem item_voa_technology_report = new SourceItem();
	    item_voa_technology_report.viewId = R.id.voa_technology_report;
	    item_voa_technology_report.type = 2;
	    item_voa_technology_report.source = new VoaLinkParser(context, "http://www.51voa.com/Technology_Report_1.html");
	    item_voa_technology_report.title = context.getString(R.string.voa_technology_report);
	    sources.add(item_voa_technology_report);

	    SourceItem item_voa_science_in_the_news = new SourceItem();
	    item_voa_science_in_the_news.viewId = R.id.voa_science_in_the_news;
	    item_voa_science_in_the_news.type = 2;
	    item_voa_science_in_the_news.source = new VoaLinkParser(context, "http://www.51voa.com/Science_in_the_News_1.html");
	    item_voa_science_in_the_news.title = context.getString(R.string.voa_science_in_the_news);
	    sources.add(item_voa_science_in_the_news);

	    SourceItem item_voa_health_report = new SourceItem();
	    item_voa_health_report.viewId = R.id.voa_health_report;
	    item_voa_health_report.type = 2;
	    item_voa_health_report.source = new VoaLinkParser(context, "http://www.51voa.com/Health_Report_1.html");
	    item_voa_health_report.title = context.getString(R.string.voa_health_report);
	    sources.add(item_voa_health_report);

	    SourceItem item_voa_words_and_their_stories = new SourceItem();
	    item_voa_words_and_their_stories.viewId = R.id.voa_words_and_their_stories;
	    item_voa_words_and_their_stories.type = 2;
	    item_voa_words_and_their_stories.source = new VoaLinkParser(context, "http://www.51voa.com/Words_And_Their_Stories_1.html");
	    item_voa_words_and_their_stories.title = context.getString(R.string.voa_words_and_their_stories);
	    sources.add(item_voa_words_and_their_stories);

	    SourceItem item_voa_words_and_idioms = new SourceItem();
	    item_voa_words_and_idioms.viewId = R.id.voa_words_and_idioms;
	    item_voa_words_and_idioms.type = 2;
	    item_voa_words_and_idioms.source = new VoaLinkParser(context, "http://www.51voa.com/Words_And_Idioms_1.html");
	    item_voa_words_and_idioms.title = context.getString(R.string.voa_words_and_idioms);
	    sources.add(item_voa_words_and_idioms);

	    SourceItem item_voa_how_to_say_it = new SourceItem();
	    item_voa_how_to_say_it.viewId = R.id.voa_how_to_say_it;
	    item_voa_how_to_say_it.type = 2;
	    item_voa_how_to_say_it.source = new VoaLinkParser(context, "http://www.51voa.com/How_American_English_1.html");
	    item_voa_how_to_say_it.title = context.getString(R.string.voa_how_to_say_it);
	    sources.add(item_voa_how_to_say_it);

	    SourceItem item_voa_wordmaster = new SourceItem();
	    item_voa_wordmaster.viewId = R.id.voa_wordmaster;
	    item_voa_wordmaster.type = 2;
	    item_voa_wordmaster.source = new VoaLinkParser(context, "http://www.51voa.com/Word_Master_1.html");
	    item_voa_wordmaster.title = context.getString(R.string.voa_wordmaster);
	    sources.add(item_voa_wordmaster);

        // The cambridge items are added from 9 down to 1, so they sit in the registry in that
        // order.
        SourceItem item_cambridge_9 = new SourceItem();
        item_cambridge_9.viewId = R.id.cambridge_9;
        item_cambridge_9.type = 2;
        item_cambridge_9.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_40_1.html");
	    item_cambridge_9.title = context.getString(R.string.cambridge_9);
        sources.add(item_cambridge_9);

        SourceItem item_cambridge_8 = new SourceItem();
        item_cambridge_8.viewId = R.id.cambridge_8;
        item_cambridge_8.type = 2;
        item_cambridge_8.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_41_1.html");
	    item_cambridge_8.title = context.getString(R.string.cambridge_8);
        sources.add(item_cambridge_8);

        SourceItem item_cambridge_7 = new SourceItem();
        item_cambridge_7.viewId = R.id.cambridge_7;
        item_cambridge_7.type = 2;
        item_cambridge_7.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_42_1.html");
	    item_cambridge_7.title = context.getString(R.string.cambridge_7);
        sources.add(item_cambridge_7);

        SourceItem item_cambridge_6 = new SourceItem();
        item_cambridge_6.viewId = R.id.cambridge_6;
        item_cambridge_6.type = 2;
        item_cambridge_6.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_43_1.html");
	    item_cambridge_6.title = context.getString(R.string.cambridge_6);
        sources.add(item_cambridge_6);

        SourceItem item_cambridge_5 = new SourceItem();
        item_cambridge_5.viewId = R.id.cambridge_5;
        item_cambridge_5.type = 2;
        item_cambridge_5.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_44_1.html");
	    item_cambridge_5.title = context.getString(R.string.cambridge_5);
        sources.add(item_cambridge_5);

        SourceItem item_cambridge_4 = new SourceItem();
        item_cambridge_4.viewId = R.id.cambridge_4;
        item_cambridge_4.type = 2;
        item_cambridge_4.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_45_1.html");
	    item_cambridge_4.title = context.getString(R.string.cambridge_4);
        sources.add(item_cambridge_4);

        SourceItem item_cambridge_3 = new SourceItem();
        item_cambridge_3.viewId = R.id.cambridge_3;
        item_cambridge_3.type = 2;
        item_cambridge_3.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_46_1.html");
	    item_cambridge_3.title = context.getString(R.string.cambridge_3);
        sources.add(item_cambridge_3);

        SourceItem item_cambridge_2 = new SourceItem();
        item_cambridge_2.viewId = R.id.cambridge_2;
        item_cambridge_2.type = 2;
        item_cambridge_2.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_47_1.html");
	    item_cambridge_2.title = context.getString(R.string.cambridge_2);
        sources.add(item_cambridge_2);

        SourceItem item_cambridge_1 = new SourceItem();
        item_cambridge_1.viewId = R.id.cambridge_1;
        item_cambridge_1.type = 2;
        item_cambridge_1.source = new TitleLinkParser(context, "http://www.51en.com/cambridge/list_48_1.html");
	    item_cambridge_1.title = context.getString(R.string.cambridge_1);
        sources.add(item_cambridge_1);
    }

	public int getCount() {
		// Delegates to the selected source, so it returns 0 for a calendar-based source that has
		// not been refreshed yet.
		return selectedItem.source.getCount();
	}

	/**
	 * Scans in list order and stops at the first item whose viewId matches, so a duplicate id
	 * would always resolve to the earlier item.
	 */
	public void select(int selectedId) {
		this.selectedId = selectedId;
		// Cleared first so a failed search is detected below rather than keeping the previous
		// choice.
		this.selectedItem = null;
		for (SourceItem item : sources) {
			if (item.viewId == selectedId) {
				this.selectedItem = item;
				break;
			}
		}
		if (null == this.selectedItem) {
			// Unknown ids fall back to index 0, whose viewId is this same id, so selectedId and
			// selectedItem still agree. An id matching no item, such as one from another menu,
			// ends with the first item chosen.
			this.selectedId = R.id.cri_beijing_hour;
			this.selectedItem = sources.get(0);
		}
	}

	public String getTitle(int position) {
		// Reads live lists, so positions follow whatever the last refresh produced.
		return this.selectedItem.source.getTitle(position);
	}

	public void refresh() {
		// Only the selected source is rebuilt; other sources keep the lists from their own last
		// refresh.
		this.selectedItem.source.refresh();
	}

	public String getSelectedUrl() {
		// selectedIndex must lie between 0 and getCount() - 1; a calendar source's ArrayList
		// throws IndexOutOfBoundsException outside that range. A refresh between choosing and
		// reading can also shift entries: if HourlySource was refreshed at 13:00 and again at
		// 14:00, today's "12" entry is inserted ahead of "08", so the same index then names the
		// entry that used to sit one position earlier.
		return selectedItem.source.getUrl(selectedIndex);
	}

	public String getSelectedTitle() {
		// Same index rule as getSelectedUrl; because titles and urls share indexes, the two always
		// describe the same entry.
		return selectedItem.source.getTitle(selectedIndex);
	}

}
