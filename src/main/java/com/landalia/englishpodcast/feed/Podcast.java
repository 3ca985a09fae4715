package com.landalia.englishpodcast.feed;

import java.io.Serializable;

public final class Podcast implements Serializable {

	public String name;
	public int iconRes;
	public String channelKey;
	/**
	 * 1 means channelKey names a channelLists entry; any other value means not grouped.
	 */
	int grouped;

	public Podcast(String name, int iconRes, String channelKey) {
		this.name = name;
		this.iconRes = iconRes;
		this.channelKey = channelKey;
		this.grouped = 0;
	}

	public final boolean isGrouped() {
		return (this.grouped == 1);
	}

}
