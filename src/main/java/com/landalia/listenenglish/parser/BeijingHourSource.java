/*
 * Computes up to two dated entries per day for today and the 59 days before it, newest day first;
 * titles and urls are parallel lists sharing each index. refresh must run before the getters
 * return anything, and each run rebuilds both lists from the current clock.
 */
package com.landalia.listenenglish.parser;

import android.content.Context;

import com.landalia.englishall.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class BeijingHourSource extends ChannelSource {

	Context context;
	ArrayList<String> titles;
	ArrayList<String> urls;

	public BeijingHourSource(Context context) {
		this.context = context;
		this.titles = new ArrayList<>();
		this.urls = new ArrayList<>();
	}

	private String urlFormat = "http://mod.cri.cn/eng/news/beijinghour/%s%s.mp3";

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
		// Month is made 1-based and nothing is zero-padded, so month 3 day 5 gives a title ending
		// in "/3/5 " before the label.
		return mdate.get(Calendar.YEAR) + "/" + (mdate.get(Calendar.MONTH) + 1) + "/" + mdate.get(Calendar.DAY_OF_MONTH) + " ";
	}

	@Override
	public void refresh() {
		titles.clear();
		urls.clear();

		for (int i = 0; i > -60; i--) {
			Calendar mdate = Calendar.getInstance();
			mdate.add(Calendar.DATE, i);//add from today
			int year = (mdate.get(Calendar.YEAR)) - 2000;
			int month = (mdate.get(Calendar.MONTH)) + 1;
			int day = mdate.get(Calendar.DAY_OF_MONTH);
			String urlFormated = String.format("%02d%02d%02d", year, month, day);
			int hour = mdate.get(Calendar.HOUR_OF_DAY);
			// Past days always get both entries; today gets the "19" entry only from hour 21 on.
			// At 10:00 today holds one entry, so the total is 1 + 59 × 2 = 119.
			if (i<0 || (i==0 && hour > 20)) {
				String url = String.format(urlFormat, urlFormated, "19");
				String title = formatDate(mdate) + context.getString(R.string.CRIBJ20News);
				titles.add(title);
				urls.add(url);
			}
			if (i<0 || (i==0 && hour > 8)) {
				String url = String.format(urlFormat, urlFormated, "07");
				String title = formatDate(mdate) + context.getString(R.string.CRIBJ08News);
				titles.add(title);
				urls.add(url);
			}
		}
	}
}
