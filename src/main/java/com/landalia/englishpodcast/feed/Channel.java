package com.landalia.englishpodcast.feed;

/**
 * Contains a podcast channel title and feed url.
 */
public final class Channel {

	public String url;
	public String title;

	/**
	 * Arguments are title then url, the reverse of the field order.
	 */
	public Channel(String title, String url) {
		this.url = url;
		this.title = title;
	}

}
