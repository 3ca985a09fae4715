package com.landalia.englishpodcast.feed;

import java.io.Serializable;

public final class Podcast implements Serializable {

	public String title;
	public int imageResId;
	public String url;
	/**
	 * 1 means url names a channelLists entry; any other value means not grouped.
	 */
	int grouped;

	public Podcast(String name, int iconRes, String channelKey) {
		this.title = name;
		this.imageResId = iconRes;
		this.url = channelKey;
		this.grouped = 0;
	}

	public final boolean isPodcast() {
		return (this.grouped == 1);
	}

}
