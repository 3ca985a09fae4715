/*
 * Holds one process-wide catalog: a list of podcasts, a map from each grouped podcast's url to its
 * channels, the current selection, and the articles of the selected channel. The first three
 * podcasts carry a stream url directly, while the five after them are grouped and their url serves
 * only as a key into channelLists. Callers set channels and selectedChannel, then call
 * getArticleCount to pull the RSS manager's list for that channel's url into articles, then read
 * single items with getArticle. rssCallback sends the same local broadcast when a feed load
 * succeeds or fails, so receivers read the store again.
 */
package com.landalia.englishpodcast.feed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pkmmte.pkrss.Article;
import com.pkmmte.pkrss.Callback;
import com.pkmmte.pkrss.PkRSS;
import com.landalia.englishall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PodcastStore {
	/**
	 * Built on the first getInstance call and kept for the life of the process.
	 */
	private static PodcastStore instance = null;
	/**
	 * Holds the application context, so the singleton does not hold on to an activity.
	 */
	private Context context;

	private static String TAG = "EnglishPodcastManager";
	public List<Podcast> podcasts;
	/**
	 * Maps each grouped podcast's url to its channel list. The constructor fills it, keyed by
	 * exactly the strings given to those podcasts.
	 */
	public HashMap<String, List<Channel>> channelLists;
	/**
	 * Index into podcasts read by getCurrentPodcast. The valid range is 0 to 7, covering the eight
	 * entries the constructor adds.
	 */
	public int selectedIndex = 0;

	/**
	 * Not assigned anywhere in this class. A caller must set it to the current channel list before
	 * getChannelTitle, getArticleCount or the channel grid reads it.
	 */
	public List<Channel> channels;
	/**
	 * Index into channels, written by the channel grid when a card is tapped.
	 */
	public int selectedChannel;
	/**
	 * Set to -1 by the channel grid on each tap; nothing in this class reads it.
	 */
	public int selectedArticle;

	/**
	 * Stays null until getArticleCount runs, and each call replaces it, so it matches the channel
	 * that was selected at the last call.
	 */
	private List<Article> articles;

	/**
	 * getArticleCount reads articles from this manager, looking them up by feed url.
	 */
	public PkRSS rssManager;
	LocalBroadcastManager broadcastManager;

	private PodcastStore(Context context) {
		this.context = context.getApplicationContext();
		// PKRSS init
		final PkRSS.Builder rssBuilder = new PkRSS.Builder(this.context);
		// The downloader is set before build, so every fetch made through rssManager goes through
		// RssClient.
		rssBuilder.downloader(new RssClient());
		this.rssManager = rssBuilder.build();

		this.broadcastManager = LocalBroadcastManager
				.getInstance(this.context);

		// List order fixes the index stored in selectedIndex. These first three are not grouped
		// and carry a stream url in url.
		this.podcasts = new ArrayList<Podcast>();
		Podcast p = new Podcast("北京外语广播", R.drawable.podcast_bj_bjwygb2,
				"http://qgzb.cnr.cn:80/live/mp4:bjwaiyu/playlist.m3u8");
		this.podcasts.add(p);
		p = new Podcast("CRISydney", R.drawable.podcast_bj_bjcri,
				"http://qgzb.cnr.cn:80/live/mp4:crisydney/playlist.m3u8");
		this.podcasts.add(p);
		p = new Podcast("天津外语广播", R.drawable.podcast_tj_tjrmgbdt,
				"http://qgzb.cnr.cn:80/live/mp4:tjwygb/playlist.m3u8");
		this.podcasts.add(p);

		// Keyed by the url of each grouped podcast.
		this.channelLists = new HashMap<String, List<Channel>>();

		// Grouped podcasts use url as the channelLists key; the put below must use the same
		// string.
		p = new Podcast("美国国家公共电台", R.drawable.podcast_npr, "npr");
		// A grouped value of 1 makes isPodcast true and marks url as a channelLists key rather
		// than a stream address.
		p.grouped = 1;
		this.podcasts.add(p);
		List<Channel> channelList = new ArrayList<Channel>();
		channelList.add(new Channel("TED Radio Hour",
				"http://www.npr.org/rss/podcast.php?id=510298"));
		channelList.add(new Channel("Car Talk",
				"http://www.npr.org/rss/podcast.php?id=510208"));
		channelList.add(new Channel("Pop Culture",
				"http://www.npr.org/rss/podcast.php?id=510282"));
		channelList.add(new Channel("Don't Tell Me!",
				"http://www.npr.org/rss/podcast.php?id=35"));
		channelList.add(new Channel("It's All Politics",
				"http://www.npr.org/rss/podcast.php?id=510068"));
		channelList.add(new Channel("Ask Me Another",
				"http://www.npr.org/rss/podcast.php?id=510299"));
		channelList.add(new Channel("Planet Money",
				"http://www.npr.org/rss/podcast.php?id=510289"));
		channelList.add(new Channel("Cabinet Of Wonders",
				"http://www.npr.org/rss/podcast.php?id=510300"));
		channelList.add(new Channel("Science & Medicine",
				" http://npr.org/rss/podcast.php?id=510308"));
		// Example: with selectedIndex 3, getCurrentPodcast returns the entry added just above, and
		// its url finds this list in channelLists.
		channelLists.put("npr", channelList);

		p = new Podcast("日本放送协会", R.drawable.podcast_nhk, "nhk");
		p.grouped = 1;
		this.podcasts.add(p);
		channelList = new ArrayList<Channel>();
		channelList.add(new Channel("News in Chinese ",
				"http://www3.nhk.or.jp/rj/podcast/rss/chinese.xml"));
		channelList.add(new Channel("News in English",
				"http://www.nhk.or.jp/rj/podcast/rss/english.xml"));
		channelList.add(new Channel("News in Korean",
				"http://www3.nhk.or.jp/rj/podcast/rss/korean.xml"));
		channelList.add(new Channel("News in French",
				"http://www3.nhk.or.jp/rj/podcast/rss/french.xml"));
		channelList.add(new Channel(" News in Arabic",
				"http://www3.nhk.or.jp/rj/podcast/rss/arabic.xml"));
		channelList.add(new Channel("News in Persian",
				"http://www3.nhk.or.jp/rj/podcast/rss/persian.xml"));
		channelList.add(new Channel("News in Portuguese",
				"http://www3.nhk.or.jp/rj/podcast/rss/portuguese.xml"));
		channelList.add(new Channel("News in Russian",
				"http://www3.nhk.or.jp/rj/podcast/rss/russian.xml"));
		channelList.add(new Channel("News in Spanish",
				"http://www3.nhk.or.jp/rj/podcast/rss/spanish.xml"));
		channelList.add(new Channel("News in Thai",
				"http://www3.nhk.or.jp/rj/podcast/rss/thai.xml"));
		channelList.add(new Channel("News in Urdu",
				"http://www3.nhk.or.jp/rj/podcast/rss/urdu.xml"));
		channelLists.put("nhk", channelList);

		p = new Podcast("BBC", R.drawable.podcast_bbc, "bbc");
		p.grouped = 1;
		this.podcasts.add(p);
		channelList = new ArrayList<Channel>();
		channelList
				.add(new Channel("Radio 3",
						"http://downloads.bbc.co.uk/podcasts/radio3/r3arts/rss.xml"));
		channelList
				.add(new Channel("Newshour",
						"http://downloads.bbc.co.uk/podcasts/worldservice/newshour/rss.xml"));
		channelList
				.add(new Channel("Sport",
						"http://downloads.bbc.co.uk/podcasts/5live/5lspecials/rss.xml"));
		channelList
				.add(new Channel("Business",
						"http://downloads.bbc.co.uk/podcasts/worldservice/wbnews/rss.xml"));
		channelList
				.add(new Channel("Tonight",
						"http://downloads.bbc.co.uk/podcasts/radio4/wtonight/rss.xml"));
		channelList
				.add(new Channel("Health",
						"http://downloads.bbc.co.uk/podcasts/radio4/medmatters/rss.xml"));
		channelList
				.add(new Channel("Click",
						"http://downloads.bbc.co.uk/podcasts/worldservice/digitalp/rss.xml"));
		channelLists.put("bbc", channelList);

		p = new Podcast("KBS", R.drawable.podcast_kbs, "kbs");
		p.grouped = 1;
		this.podcasts.add(p);
		channelList = new ArrayList<Channel>();
		channelList.add(new Channel("新闻广角",
				"http://world.kbs.co.kr/rss/Podcast_News_c.xml"));
		channelList.add(new Channel("今日首尔",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_c.xml"));
		channelList.add(new Channel("听众信箱",
				"http://world.kbs.co.kr/rss/Podcast_Friendship_c.xml"));
		channelList.add(new Channel("News",
				"http://world.kbs.co.kr/rss/Podcast_News_e.xml"));
		channelList.add(new Channel("Seoul Calling",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_e.xml"));
		channelList.add(new Channel("Worldwide Friendship",
				"http://world.kbs.co.kr/rss/Podcast_Friendship_e.xml"));
		channelList.add(new Channel("Journal",
				"http://world.kbs.co.kr/rss/Podcast_News_f.xml"));
		channelList.add(new Channel("Séoul au jour le jour",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_f.xml"));
		channelList.add(new Channel("Entre nous",
				"http://world.kbs.co.kr/rss/Podcast_Friendship_f.xml"));
		channelList.add(new Channel("Le vent en poupe",
				"http://world.kbs.co.kr/rss/Podcast_trendkorea_f.xml"));
		channelList.add(new Channel("Séoulscope",
				"http://world.kbs.co.kr/rss/Podcast_Report_f.xml"));
		channelList.add(new Channel("Nachrichten",
				"http://world.kbs.co.kr/rss/Podcast_News_g.xml"));
		channelList.add(new Channel("Kreuz und quer durch Korea",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_g.xml"));
		channelList.add(new Channel("Hörerecke",
				"http://world.kbs.co.kr/rss/Podcast_Friendship_g.xml"));
		channelList.add(new Channel("ニュース",
				"http://world.kbs.co.kr/rss/Podcast_News_j.xml"));
		channelList.add(new Channel("ダニエルとしおりのピンとくるドラマ韓国語",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_j.xml"));
		channelList.add(new Channel("玄界灘に立つ虹",
				"http://world.kbs.co.kr/rss/Podcast_Rainbow_j.xml"));
		channelList.add(new Channel(" マガジンＫ",
				"http://world.kbs.co.kr/rss/Podcast_Friendship_j.xml"));
		channelList.add(new Channel("毎月最終日曜",
				"http://world.kbs.co.kr/rss/Podcast_Connect_j.xml"));
		channelList.add(new Channel("Новости",
				"http://world.kbs.co.kr/rss/Podcast_News_r.xml"));
		channelList.add(new Channel("Сеул сегодня",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_r.xml"));
		channelList.add(new Channel("Воскресный журнал",
				"http://world.kbs.co.kr/rss/Podcast_Friendship_r.xml"));
		channelList.add(new Channel("Noticias",
				"http://world.kbs.co.kr/rss/Podcast_News_s.xml"));
		channelList.add(new Channel("Corea a Diario",
				"http://world.kbs.co.kr/rss/Podcast_Seoul_s.xml"));
		channelLists.put("kbs", channelList);

		p = new Podcast("澳大利亚广播网", R.drawable.podcast_abc, "abc");
		p.grouped = 1;
		this.podcasts.add(p);
		channelList = new ArrayList<Channel>();
		channelList.add(new Channel("Nerdzilla",
				"http://www.abc.net.au/local/podcasts/nerdzilla.xml"));
		channelList.add(new Channel("StarStuff with Stuart Gary",
				"http://www.abc.net.au/science/podcast/starstuff.xml"));
		channelList.add(new Channel("AM Full Program",
				"http://www.abc.net.au/am/rss/amrss.xml"));
		channelList.add(new Channel("Late Night Live",
				"http://www.abc.net.au/radionational/feed/2890646/podcast.xml"));
		channelList.add(new Channel("PM Full Program",
				"http://www.abc.net.au/pm/rss/pmrss.xml"));
		channelList.add(new Channel("The Science Show",
				"http://www.abc.net.au/radionational/feed/2885480/podcast.xml"));
		channelList.add(new Channel("EdPod",
				"http://www.abc.net.au/radionational/feed/2891096/podcast.xml"));
		channelList.add(new Channel("All In The Mind",
				"http://www.abc.net.au/radionational/feed/2888650/podcast.xml"));
		// This is the last of the eight podcasts, at index 7. Adding or reordering entries shifts
		// the meaning of any stored selectedIndex.
		channelLists.put("abc", channelList);

	}

	/**
	 * Only the first call uses context, and it must be non-null there because the constructor
	 * calls getApplicationContext on it. Later callers, such as the channel grid, pass null.
	 */
	public static PodcastStore getInstance(Context context) {
		if (instance == null) {
			instance = new PodcastStore(context);
		}
		return instance;
	}

	/**
	 * Returns null when no list has been loaded or when index is past its end. Example: with 5
	 * articles, index 4 gives the last one and index 5 gives null.
	 */
	public final Article getArticle(int index) {
		if (this.articles != null && index < this.articles.size()) {
			return this.articles.get(index);
		} else {
			return null;
		}
	}

	/**
	 * selectedIndex starts at 0, the first entry in podcasts.
	 */
	public final Podcast getCurrentPodcast() {
		// There is no range check, so an index outside 0 to 7 throws IndexOutOfBoundsException
		// from the list.
		return this.podcasts.get(this.selectedIndex);
	}

	public final String getChannelTitle() {
		// Needs channels to be set and selectedChannel to lie within it.
		return this.channels.get(this.selectedChannel).title;
	}

	/**
	 * @return Count of articles found and load them into the list
	 **/
	public final int getArticleCount() {
		// Both channels and selectedChannel must be set, since the selected channel's feed url is
		// the lookup key.
		final String url = channels.get(selectedChannel).url;
		// Overwrites articles with whatever the RSS manager holds for that url, so later
		// getArticle calls read this channel. A null result also clears the previous channel's
		// list.
		articles = rssManager.get(url);
		// A null list counts as 0, so callers can show an empty list without checking for null.
		return (articles != null) ? articles.size() : 0;
	}

	/**
	 * Success and failure send the same broadcast, so listeners refresh either way and must read
	 * the store. The list passed to OnLoaded is not kept; articles changes only in getArticleCount.
	 */
	public Callback rssCallback = new Callback() {

		@Override
		public final void OnPreLoad() {

		}

		@Override
		public final void OnLoaded(List<Article> list) {
			Intent intent = new Intent(
					"com.landalia.englishall.PodcastChannel.RssUpdateAction");
			// The intent carries no data, so receivers take the count and items from the store
			// itself.
			broadcastManager.sendBroadcast(intent);
		}

		@Override
		public final void OnLoadFailed() {
			// Uses the same action as on success, so one receiver handles both outcomes.
			Intent intent = new Intent(
					"com.landalia.englishall.PodcastChannel.RssUpdateAction");
			broadcastManager.sendBroadcast(intent);
		}

	};

}
