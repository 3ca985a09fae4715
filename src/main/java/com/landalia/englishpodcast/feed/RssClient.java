package com.landalia.englishpodcast.feed;

/**
 * The download client that PodcastStore hands to the RSS loader's builder: the loader's own
 * download, unchanged.
 */
public final class RssClient extends com.pkmmte.pkrss.Downloader {
}
