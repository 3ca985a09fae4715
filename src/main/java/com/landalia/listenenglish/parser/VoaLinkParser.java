/*
 * Scrapes a page with Jsoup into parallel title and href lists, keeping only list anchors whose
 * href starts with /VOA, and serves them by index through the ChannelSource methods once parseHtml
 * has run.
 */
package com.landalia.listenenglish.parser;

import android.content.Context;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class VoaLinkParser extends ChannelSource {
	Context context;
	String url;
	ArrayList<String> titles;
	ArrayList<String> links;
	String baseUrl;

	public VoaLinkParser(Context context, String url) {
		this.context = context;
		titles = new ArrayList<String>();
		links = new ArrayList<String>();
		this.url = url;
		// Searching from index 10 passes the scheme's two slashes, so baseUrl is the scheme plus
		// host, which getUrl puts in front of the relative /VOA paths.
		baseUrl = url.substring(0, url.indexOf("/", 10));
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public String getTitle(int idx) {
		return idx < titles.size() ? titles.get(idx) : "";
	}

	@Override
	public boolean parseHtml(String html) {
		titles.clear();
		links.clear();
		Document document = Jsoup.parse(html);
		// list entries linking to relative paths starting with /VOA
		Elements elements = document.select("li>a[href^=/VOA][target]");
		for (Element element : elements) {
			String refUrl = element.attr("href");
			String refTitle = element.parent().text();
			titles.add(refTitle);
			links.add(refUrl);
		}
		return !links.isEmpty();
	}

	@Override
	public String getUrl(int idx) {
		if (idx >= links.size()) {
			return "";
		}
		String link = links.get(idx);
		if (link.startsWith("http://")) {
			return link;
		}
		return baseUrl + link;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
