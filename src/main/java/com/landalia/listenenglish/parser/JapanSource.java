/*
 * Computes one dated entry for each of the 59 days before today, newest first, weekends included;
 * titles and urls share each index and refresh rebuilds both from the current date.
 */
package com.landalia.listenenglish.parser;

import android.content.Context;

import com.landalia.englishall.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class JapanSource extends ChannelSource {

	Context context;
	ArrayList<String> titles;
	ArrayList<String> urls;

	public JapanSource(Context context) {
		this.context = context;
		this.titles = new ArrayList<>();
		this.urls = new ArrayList<>();
	}

	private String urlFormat = "http://mod.cri.cn/jap/jpxinwen%s.mp3";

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

		// Beginning at -1 leaves today out.
		for (int i = -1; i > -60; i--) {
			Calendar mdate = Calendar.getInstance();
			mdate.add(Calendar.DATE, i);//add from yestoday
			int year = mdate.get(Calendar.YEAR);
			int month = (mdate.get(Calendar.MONTH)) + 1;
			int day = mdate.get(Calendar.DAY_OF_MONTH);
			// Eight digits: the four-digit year followed by zero-padded month and day, so month 3
			// day 5 ends in "0305".
			String urlFormated = String.format("%04d%02d%02d", year, month, day);
			String url = String.format(urlFormat, urlFormated);
			String title = mdate.get(Calendar.YEAR) + "/" + (mdate.get(Calendar.MONTH) + 1) + "/" + mdate.get(Calendar.DAY_OF_MONTH) + " ";
			title = title + context.getString(R.string.CRIJapNews);
			titles.add(title);
			urls.add(url);
		}
	}
}
