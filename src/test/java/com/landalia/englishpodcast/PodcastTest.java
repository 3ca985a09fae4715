/*
 * Exercises the podcast screens, with ShadowMediaPlayer playing registered urls and a test server,
 * whose base url TestSupport.serve returns, providing feeds. Tests reach into the store singleton
 * to point stations or channels at test urls before tapping grid cells. They then check the shared
 * player singleton, the playing bar's image, rotation and button, and which activity each tap
 * starts. Started activities are built from the captured intents, so one flow runs the main grid,
 * a grouped podcast, a channel and episode playback in order.
 */
package com.landalia.englishpodcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.englishpodcast.feed.Channel;
import com.landalia.englishpodcast.feed.PodcastStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest {
    /**
     * Both urls are registered with ShadowMediaPlayer before each test, because the shadow player
     * rejects a data source it has no info for.
     */
    private static final String STREAM = "http://127.0.0.1:1/live.m3u8";
    private static final String EPISODE = "http://127.0.0.1:1/episode1.mp3";
    /**
     * A single-item RSS document whose enclosure is EPISODE, so the channel screen shows one row
     * that plays it.
     */
    private static final String FEED = "<rss version=\"2.0\"><channel><item><title>Episode 1</title>"
            + "<description>About rivers</description><enclosure url=\"" + EPISODE + "\" type=\"audio/mpeg\"/>"
            + "</item></channel></rss>";

    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset(PodcastStore.class, PodcastPlayer.class);
        // MediaInfo takes a duration and a preparation delay in milliseconds: an hour-long stream
        // and a one-minute episode, both prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EPISODE), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static ActivityController<MainActivity> start() {
        return TestSupport.start(MainActivity.class);
    }

    /**
     * Position is a child index, so it matches the adapter position only while the grid is not
     * scrolled.
     */
    private static void tapCell(android.app.Activity activity, int id, int position) {
        ((GridView) activity.findViewById(id)).getChildAt(position).performClick();
        TestSupport.animate();
    }

    @Test
    public void aLiveStationPlaysTurnsAndPausesFromTheBar() {
        MainActivity activity = start().get();
        // Replacing station 0's url in the shared store before the tap makes the player open the
        // registered stream.
        PodcastStore.getInstance(null).podcasts.get(0).url = STREAM;
        tapCell(activity, R.id.grid_recycler_view, 0);
        PodcastPlayer player = PodcastPlayer.getInstance(null);
        assertTrue(player.isPlaying());
        assertEquals("北京外语广播", ((TextView) activity.findViewById(R.id.stationTextView)).getText().toString());
        ImageView image = activity.findViewById(R.id.playingImageView);
        android.graphics.Bitmap round = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(500, round.getWidth());
        // Shifting right by 24 keeps the alpha byte of the ARGB pixel; 0 means the corner outside
        // the round cover is transparent.
        assertEquals(0, round.getPixel(2, 2) >>> 24);
        float before = image.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of main-looper time turns the cover by exactly 5 degrees while it plays.
        assertEquals(before + 5, image.getRotation(), 0.01);
        ImageView button = activity.findViewById(R.id.mediaImageButton);
        button.performClick();
        assertFalse(player.isPlaying());
        // The button's drawable swaps to the play selector when paused and back to the pause
        // selector when playing.
        assertEquals(R.drawable.play_btn_selector, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_btn_selector, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStreamThatFailsShowsAPlayerError() {
        MainActivity activity = start().get();
        // Setting this data source now throws IOException, which must surface as the player error
        // toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:1/bad"), new java.io.IOException());
        PodcastStore.getInstance(null).podcasts.get(1).url = "http://127.0.0.1:1/bad";
        tapCell(activity, R.id.grid_recycler_view, 1);
        assertEquals(activity.getString(R.string.podcast_mediaplayer_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStationThatFailedOrWasLeftPlaysWhenTappedAgain() {
        ActivityController<MainActivity> controller = start();
        PodcastStore.getInstance(null).podcasts.get(0).url = STREAM;
        tapCell(controller.get(), R.id.grid_recycler_view, 0);
        PodcastPlayer player = PodcastPlayer.getInstance(null);
        // What value 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN; after it, tapping the same cell must
        // start playback again rather than act as a pause.
        shadowOf(player.mediaPlayer).invokeErrorListener(1, 0);
        assertFalse(player.isPlaying());
        tapCell(controller.get(), R.id.grid_recycler_view, 0);
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        // The same player object plays again when the tap comes from a new activity after the old
        // one is destroyed.
        tapCell(start().get(), R.id.grid_recycler_view, 0);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aGroupedPodcastListsChannelsWhoseEpisodesPlay() throws Exception {
        String server = TestSupport.serve(Map.of("/ted.xml", FEED));
        MainActivity activity = start().get();
        tapCell(activity, R.id.grid_recycler_view, 3);
        Intent podcastIntent = shadowOf(activity).getNextStartedActivity();
        PodcastActivity podcast = Robolectric.buildActivity(PodcastActivity.class, podcastIntent).setup().get();
        PodcastStore store = PodcastStore.getInstance(null);
        // The grouped cell makes the store's current channels the very list kept under that
        // group's key.
        assertSame(store.channelLists.get("npr"), store.channels);
        // Replacing channel 0 points the next tap at the served feed.
        store.channels.set(0, new Channel("TED Radio Hour", server + "/ted.xml"));
        tapCell(podcast, R.id.grid_recycler_view, 0);
        Intent channelIntent = shadowOf(podcast).getNextStartedActivity();
        assertEquals("com.landalia.englishall.englishpodcast.PodcastChannelActivity", channelIntent.getAction());
        PodcastChannelActivity channel = Robolectric.buildActivity(PodcastChannelActivity.class, channelIntent).setup().get();
        assertEquals("TED Radio Hour", channel.getTitle());
        GridView episodes = channel.findViewById(R.id.list_recycler_view);
        // The feed arrives later, so the test idles until its single row appears.
        TestSupport.idleUntil(() -> episodes.getChildCount() == 1);
        assertEquals("About rivers", ((TextView) episodes.getChildAt(0).findViewById(R.id.descriptionTextView)).getText());
        tapCell(channel, R.id.list_recycler_view, 0);
        assertTrue(PodcastPlayer.getInstance(null).isPlaying());
        assertEquals(EPISODE, PodcastPlayer.getInstance(null).url);
        // Rows are rebound before the icon is read so that it reflects the player's state: pause
        // while this episode plays, play after the second tap pauses it.
        channel.channelAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.pause, rowIcon(episodes));
        tapCell(channel, R.id.list_recycler_view, 0);
        assertFalse(PodcastPlayer.getInstance(null).isPlaying());
        assertEquals(R.drawable.play, rowIcon(episodes));
    }

    private static int rowIcon(GridView list) {
        ImageView icon = list.getChildAt(0).findViewById(R.id.playingImageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aChannelWhoseFeedFailsCloses() throws Exception {
        start();
        PodcastStore store = PodcastStore.getInstance(null);
        // Uses another group's list and a server with no paths, so the feed request for channel 0
        // fails and the channel screen must finish.
        store.channels = store.channelLists.get("bbc");
        store.channels.set(0, new Channel("Radio 3", TestSupport.serve(Map.of()) + "/missing.xml"));
        store.selectedChannel = 0;
        PodcastChannelActivity channel = Robolectric.setupActivity(PodcastChannelActivity.class);
        TestSupport.idleUntil(channel::isFinishing);
    }

    @Test
    public void playingTheSameUrlAgainKeepsThePlayer() {
        start();
        PodcastPlayer player = PodcastPlayer.getInstance(null);
        player.play(EPISODE, "one");
        shadowOf(Looper.getMainLooper()).idle();
        android.media.MediaPlayer first = player.mediaPlayer;
        player.pause();
        // Playing the already loaded url after a pause keeps the same MediaPlayer and does not
        // resume it, while a different url replaces the stored url.
        player.play(EPISODE, "again");
        assertSame(first, player.mediaPlayer);
        assertFalse(player.isPlaying());
        player.play(STREAM, "other");
        assertNotNull(player.mediaPlayer);
        assertEquals(STREAM, player.url);
    }
}
