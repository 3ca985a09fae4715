package com.landalia.listenenglish.parser;

/**
 * A listening source: a list of titles with their urls. Date-built sources make their list in
 * refresh(); page sources have a page url and make theirs in parseHtml(html).
 */
public abstract class ChannelSource {

	public abstract int getCount();

	public abstract String getTitle(int position);

	public abstract String getUrl(int position);

	/** Rebuilds the list; page sources rebuild theirs from the page instead. */
	public void refresh() {
	}

	/** The page to load; date-built sources have none. */
	public String getUrl() {
		return null;
	}

	/** Fills the list from the page's HTML; false when it holds no links. */
	public boolean parseHtml(String html) {
		return false;
	}
}
