/*
 * Drives the reward video flow against the local ad server. Loading caches the clip file, showing
 * starts AdMediaActivity, and the player's end card offers actions that either open the market or
 * replay the video and close. Each test records listener callbacks in events and compares their
 * order at the end. Reports that reach the server are checked through its request log. The last
 * test reaches the player from the wall and checks that the wall, refreshed when the player
 * closes, leaves out an ad hidden in the meantime.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class VideoTest extends HostCase {


    /** Loads and shows the video; returns the player screen as the phone opens it. */
    private AdMediaActivity shownVideo() throws Exception {
        AdSession.loadVideoAd(host, "reward", TestHost.listener(events));
        // Show is called only after onLoad has arrived. Robolectric records started activities
        // instead of launching them, so the recorded intent is used to build the player here.
        TestHost.waitFor(() -> events.contains("onLoad"));
        AdSession.showVideoAd(host, "reward", TestHost.listener(events), false);
        TestHost.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AdMediaActivity.class, intent).setup().get();
    }

    @Test
    public void loadDownloadsTheVideoAndRefusesASecondLoadInFlight() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        AdSession.loadVideoAd(host, "reward", TestHost.listener(events));
        // This call comes while the first load is still running. The expected events show it
        // failing with -4 at once, before the first load reports onLoad.
        AdSession.loadVideoAd(host, "reward", TestHost.listener(events));
        TestHost.waitFor(() -> events.contains("onLoad"));
        assertEquals("[onFailure(-4), onLoad]", events.toString());
        // The lookup uses host x rather than the server's address, yet the test expects it to find
        // the 1965-byte file that was downloaded, so the cache name must not depend on the host.
        assertEquals(1965, VideoCache.getCachedFile(host, "http://x/files/clip.mp4").length());
    }

    @Test
    public void noVideoAdFailsWithNoAd() throws Exception {
        // Drops every row whose list column is video, so the server's reply to reward/rewardStatus
        // is empty, and the test expects onFailure(-1).
        start(TestHost.server(row -> !"video".equals(row.get("list"))));
        AdSession.loadVideoAd(host, "reward", TestHost.listener(events));
        TestHost.waitFor(() -> !events.isEmpty());
        assertEquals("[onFailure(-1)]", events.toString());
    }

    @Test
    public void videoPlaysThenTheEndCardActionOpensTheMarket() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        AdMediaActivity player = shownVideo();
        TestHost.waitFor(() -> TestHost.count(server, "/report/videoOpen") == 1);
        assertNotNull(player.findViewById(200));
        // The phone's player reaches the end.
        player.onCompletion(null);
        TestHost.waitFor(() -> TestHost.count(server, "/report/videoClick") == 1);
        assertEquals("Video Racer", ((TextView) player.findViewById(300).findViewById(1)).getText().toString());
        player.findViewById(300).findViewById(4).performClick();
        TestHost.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.videoracer", shadowOf(player).getNextStartedActivity().getDataString());
        // Opening the market finishes the player, and the events end with onClose(1).
        assertTrue(player.isFinishing());
        assertEquals("[onLoad, onShow, onVideoCompleted, onClose(1)]", events.toString());
    }

    @Test
    public void endCardReplaysAndClosesWithZero() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        AdMediaActivity player = shownVideo();
        // The sound toggle switches between its two states.
        android.view.View mute = player.getWindow().getDecorView().findViewWithTag(1);
        mute.performClick();
        assertEquals(0, mute.getTag());
        mute.performClick();
        assertEquals(1, mute.getTag());
        player.onCompletion(null);
        // Child 7 of view 300 is expected to bring view 200 back. After back is pressed, child 8
        // closes the player with onClose(0).
        player.findViewById(300).findViewById(7).performClick();
        assertNotNull(player.findViewById(200));
        player.onBackPressed();
        player.findViewById(300).findViewById(8).performClick();
        assertTrue(player.isFinishing());
        assertEquals("[onLoad, onShow, onVideoCompleted, onClose(0)]", events.toString());
    }

    @Test
    public void wallVideoAdPlaysAndTheWallUpdatesOnClose() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        Activity wallScreen = Robolectric.buildActivity(AdWallActivity.class, new Intent(host, AdWallActivity.class)).setup().get();
        AdListView wall = (AdListView) wallScreen.findViewById(AdListView.ID);
        TestHost.waitFor(() -> wall.adapter.getCount() > 0);
        // Row 4 is clicked, then the view in 103 whose text is cmListen, which starts the player
        // from the wall.
        TestHost.row(wall, 4).performClick();
        TestHost.waitFor(() -> wallScreen.findViewById(103) != null);
        TestHost.findText(wallScreen.findViewById(103), ErrorMessages.getInstance().cmListen).performClick();
        TestHost.waitFor(() -> shadowOf(wallScreen).peekNextStartedActivity() != null);
        AdMediaActivity player = Robolectric.buildActivity(AdMediaActivity.class, shadowOf(wallScreen).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1:" + server.address().split(":")[2] + "/files/clip.mp4", player.adItem.getVideoUrl());
        player.onCompletion(null);
        // Hidden meanwhile: the wall's update on close leaves it out.
        host.getSharedPreferences("__tnk_ad__", 0).edit().putString("__tnk_30008_", "[1002]").commit();
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // With ad 1002 hidden, the test expects the wall to hold 4 rows after the update.
        assertEquals(4, wall.adapter.getCount());
    }
}
