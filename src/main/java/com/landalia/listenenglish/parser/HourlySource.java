/*
 * Computes up to four dated entries per day for today and the 29 days before it, with suffixes
 * "22", "18", "12" and "08" in that order within a day; titles and urls share each index. Past
 * days always get all four, while today's entries appear only once the clock reaches each one's
 * threshold hour.
 */
package com.landalia.listenenglish.parser;

import android.content.Context;

import com.landalia.englishall.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class HourlySource extends ChannelSource {

	Context context;
	ArrayList<String> titles;
	ArrayList<String> urls;

	public HourlySource(Context context) {
		this.context = context;
		this.titles = new ArrayList<>();
		this.urls = new ArrayList<>();
	}

	private String urlFormat = "http://mod.cri.cn/eng/news/hourly/%shourly%s00.mp3";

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

	private static String formatDate(Calendar mdate) {
		return mdate.get(Calendar.YEAR) + "/" + (mdate.get(Calendar.MONTH) + 1) + "/" + mdate.get(Calendar.DAY_OF_MONTH) + " ";
	}

	@Override
	public void refresh() {
		titles.clear();
		urls.clear();

		for (int i = 0; i > -30; i--) {
			Calendar mdate = Calendar.getInstance();
			mdate.add(Calendar.DATE, i);//add from today
			int year = (mdate.get(Calendar.YEAR)) - 2000;
			int month = (mdate.get(Calendar.MONTH)) + 1;
			int day = mdate.get(Calendar.DAY_OF_MONTH);
			// The year minus 2000, month and day each take two zero-padded digits, so month 3 day
			// 5 ends in "0305".
			String urlFormated = String.format("%02d%02d%02d", year, month, day);
			int hour = mdate.get(Calendar.HOUR_OF_DAY);
			// Thresholds are 23, 19, 14 and 10. At 15:00 only today's "12" and "08" entries exist,
			// giving 2 + 29 × 4 = 118 entries.
			if (i<0 || (i==0 && hour >= 23)) {
				String url = String.format(urlFormat, urlFormated, "22");
				String title = formatDate(mdate) + context.getString(R.string.CRI22News);
				titles.add(title);
				urls.add(url);
			}
			if (i<0 || (i==0 && hour >= 19)) {
				String url = String.format(urlFormat, urlFormated, "18");
				String title = formatDate(mdate) + context.getString(R.string.CRI18News);
				titles.add(title);
				urls.add(url);
			}
			if (i<0 || (i==0 && hour >= 14)) {
				String url = String.format(urlFormat, urlFormated, "12");
				String title = formatDate(mdate) + context.getString(R.string.CRI12News);
				titles.add(title);
				urls.add(url);
			}
			if (i<0 || (i==0 && hour >= 10)) {
				String url = String.format(urlFormat, urlFormated, "08");
				String title = formatDate(mdate) + context.getString(R.string.CRI08News);
				titles.add(title);
				urls.add(url);
			}
		}
	}
}
