/*
 * Computes dated weekday entries from yesterday back through 59 days, skipping Saturdays and
 * Sundays, so each refresh yields 41 to 43 entries with titles and urls at matching indexes. The
 * year fills the URL's first placeholder and zero-padded month and day the second, so month 3 day
 * 5 gives "0305".
 */
package com.landalia.listenenglish.parser;

import android.content.Context;

import com.landalia.englishall.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class RoundTableSource extends ChannelSource {

	Context context;
	ArrayList<String> titles;
	ArrayList<String> urls;

	public RoundTableSource(Context context) {
		this.context = context;
		this.titles = new ArrayList<>();
		this.urls = new ArrayList<>();
	}

	private String urlFormat = "http://mod.cri.cn/eng/ez/cd/%s/rt%s.mp3";

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public String getTitle(int position) {
		return titles.get(position);
	}

	@Override
	public String getUrl(int position) {
		return urls.get(position);
	}

	@Override
	public void refresh() {
		titles.clear();
		urls.clear();

		// Starting at -1 leaves today out whatever the hour.
		for (int i = -1; i > -60; i--) {
			Calendar mdate = Calendar.getInstance();
			mdate.add(Calendar.DATE, i);//add from yestoday
			int year = mdate.get(Calendar.YEAR);
			int month = (mdate.get(Calendar.MONTH)) + 1;
			int day = mdate.get(Calendar.DAY_OF_MONTH);
			Boolean isWeekend = false;
			if (mdate.get(mdate.DAY_OF_WEEK) == mdate.SUNDAY || mdate.get(mdate.DAY_OF_WEEK) == mdate.SATURDAY) {
				isWeekend = true;
			}
			// The check comes before any add, keeping both lists the same length.
			if (isWeekend) continue;
			String urlFormated = String.format("%02d%02d", month, day);
			String url = String.format(urlFormat, year, urlFormated);
			String title = mdate.get(Calendar.YEAR) + "/" + (mdate.get(Calendar.MONTH) + 1) + "/" + mdate.get(Calendar.DAY_OF_MONTH) + " ";
			title = title + context.getString(R.string.CRIRoundTable);
			titles.add(title);
			urls.add(url);
		}
	}
}
