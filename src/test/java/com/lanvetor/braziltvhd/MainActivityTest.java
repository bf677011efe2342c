/*
 * Drives MainActivity under Robolectric and checks its channel list, what a tap starts, when
 * interstitial ads appear, and the Rate, Share and Back actions. Each test starts from an activity
 * that setUp has already created, started and resumed. Ads are counted by the log lines that
 * InterstitialAd.show() writes under the "InterstitialAd" tag. An ad only becomes ready once
 * loadAd() runs the main looper's posted work, so the order of loadAd() and tap() calls decides
 * which taps can show one.
 */
package com.lanvetor.braziltvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can drive later lifecycle steps (pause, stop, restart) on the same
     * activity instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
    }

    /**
     * Passes a null view and uses the position as the item id. The tests rely only on the position
     * reaching the list's click listener.
     */
    private void tap(int position) {
        list.performItemClick(null, position, position);
    }

    /** Lets the ads stand-in finish loading, as the main thread does between events. */
    private void loadAd() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each shown ad logs exactly one line, so this is the number of ads shown so far.
     */
    private int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void listsChannelsInOrder() {
        // 41 items means positions 0 to 40, so position 40 is the last channel.
        assertEquals(41, list.getCount());
        assertEquals("ABC News", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("WFGC TELEVISION", list.getItemAtPosition(40));
        assertEquals("Rate", ((TextView) activity.findViewById(R.id.button_Rate)).getText().toString());
        assertEquals("Share", ((TextView) activity.findViewById(R.id.button_Share)).getText().toString());
    }

    @Test
    public void tapOpensThatChannelInPlayer() {
        tap(40);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://hls1.livestreamingcdn.com:1935/livecdn631/myStream.sdp/playlist.m3u8",
                started.getStringExtra("videoUrl"));
        assertEquals("WFGC TELEVISION", started.getStringExtra("ChannelName"));
    }

    @Test
    public void interstitialOnFirstAndThirdOpenedChannel() {
        loadAd();
        tap(0);
        assertEquals(1, adsShown());
        // Idling here lets any ad load started after the first show complete. tap(1) still shows
        // nothing and tap(2) shows the ready ad, so ads come on the first and third opened
        // channel.
        loadAd();
        tap(1);
        assertEquals(1, adsShown());
        tap(2);
        assertEquals(2, adsShown());
    }

    @Test
    public void firstBackShowsAdAndSecondCloses() {
        loadAd();
        // With an ad ready, the first Back shows it and a toast but leaves the activity running.
        activity.onBackPressed();
        assertEquals(1, adsShown());
        assertEquals("Press Back 2 Times to close", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        loadAd();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensStorePage() {
        activity.findViewById(R.id.button_Rate).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.lanvetor.braziltvhd", started.getDataString());
    }

    @Test
    public void shareOffersStoreLink() {
        activity.findViewById(R.id.button_Share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.lanvetor.braziltvhd"));
    }

    @Test
    public void rtmpChannelIsRefused() {
        // Appends a 42nd entry to the activity's own lists, so position 41 reaches the click
        // handler with an rtmp address. No activity may start, and a toast explains why.
        activity.channelNameArray.add("RTMP TV");
        activity.channelM3U8Array.add("rtmp://example.com/live");
        tap(41);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("channel not available at the moment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missedAdIsShownWhenListComesBack() {
        loadAd();
        // This sequence mimics leaving for another screen and coming back. No channel has been
        // opened yet, so returning shows no ad even though one is loaded.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, adsShown());
        tap(0);
        tap(1);
        tap(2); // the first tap's ad is not yet replaced: the count resets
        assertEquals(1, adsShown());
        loadAd();
        // No idle ran after tap(0) consumed the ad, so tap(2) had nothing to show. Once a new ad
        // is ready, returning to the list shows the missed one, bringing the count to 2.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, adsShown());
    }
}
