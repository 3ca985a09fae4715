package com.landalia.listenenglish.parser;

/**
 * A listening source entry: its menu id, kind, loader and display title.
 */
public final class SourceItem {

	public int viewId;
	/**
	 * 1 marks the date-built sources and 2 the page-parser ones, as set by SourceRegistry.
	 */
	public int type;
	public ChannelSource source;
	public String title;
}
