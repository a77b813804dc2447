/*
 * Robolectric tests of interstitial ads and the ad list dialog against an AdServer fed from the
 * ads table or a row filter. prepared and shown wrap the two waits most tests need. Tests then
 * check the listener's event strings, the view class picked for a frame row, and the market intent
 * a tap starts.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class InterstitialTest extends HostCase {


    /**
     * Waits for onLoad, then clears events so later assertions see only what follows the prepare.
     */
    private void prepared(String slot) throws Exception {
        AdSession.prepareInterstitialAd(host, slot, TestHost.listener(events));
        TestHost.waitFor(() -> events.contains("onLoad"));
        events.clear();
    }

    /**
     * Polls because the view reaches the host asynchronously after the show call.
     */
    private InterstitialAdView shown() throws Exception {
        TestHost.waitFor(() -> InterstitialAdView.getCurrentInterstitialAdView(host) != null);
        return InterstitialAdView.getCurrentInterstitialAdView(host);
    }

    @Test
    public void prepareLoadsTheFrameAdOncePerInterval() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        prepared("main");
        // A prepare stores 60000 under the slot's preference key; a second prepare right after
        // fails with -4 without loading.
        assertEquals(60000, host.getSharedPreferences("__tnk_ad__", 0).getLong("__tnk_fadnsec_main", 0));
        AdSession.prepareInterstitialAd(host, "main", TestHost.listener(events));
        assertEquals("[onFailure(-4)]", events.toString());
    }

    @Test
    public void noFrameAdFailsWithNoAd() throws Exception {
        // The filter drops every frame row, so prepare fails with -1.
        start(TestHost.server(row -> !"frame".equals(row.get("list"))));
        AdSession.prepareInterstitialAd(host, "main", TestHost.listener(events));
        TestHost.waitFor(() -> !events.isEmpty());
        assertEquals("[onFailure(-1)]", events.toString());
    }

    @Test
    public void shownAdOpensTheMarketOnTapAndClosesWithOne() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        // Without a prepare, a zero-timeout show fails with -5; those events are then cleared.
        AdSession.showInterstitialAd(host, "main", TestHost.listener(events), 0);
        TestHost.waitFor(() -> events.contains("onFailure(-5)"));
        events.clear();

        prepared("main");
        AdSession.showInterstitialAd(host, "main", TestHost.listener(events), 0);
        InterstitialAdView view = shown();
        assertTrue(view instanceof TextInterstitial);
        // The view with id 3 starts the frame ad's market intent and closes with code 1.
        view.findViewById(3).performClick();
        assertEquals("market://details?id=com.example.framegame", shadowOf(host).getNextStartedActivity().getDataString());
        assertEquals("[onShow, onClose(1)]", events.toString());
    }

    @Test
    public void showWithTimeoutWaitsForTheAdAndCloseButtonClosesWithZero() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        AdSession.prepareInterstitialAd(host, "main", TestHost.listener(events));
        // Show follows prepare at once; the 5000 timeout lets it wait for the load to finish.
        AdSession.showInterstitialAd(host, "main", TestHost.listener(events), 5000);
        InterstitialAdView view = shown();
        view.findViewById(2).performClick();
        assertEquals("[onShow, onClose(0)]", events.toString());
    }

    @Test
    public void popupFrameButtonsCloseWithTheirCodes() throws Exception {
        start(TestHost.server(row -> {
            // Frame rows with ad_type 2 and scale_factor 1 give a popup whose view with id 6
            // closes with code 2.
            if ("frame".equals(row.get("list"))) { row.put("ad_type", "2"); row.put("scale_factor", "1"); }
            return true;
        }));
        prepared("popup");
        AdSession.showInterstitialAd(host, "popup", TestHost.listener(events), 0);
        InterstitialAdView view = shown();
        assertTrue(view instanceof InterstitialPopupView);
        view.findViewById(6).performClick();
        assertEquals("[onShow, onClose(2)]", events.toString());
    }

    @Test
    public void eachFrameTypeGetsItsView() throws Exception {
        // Each triple sets ad_type, frame_id and scale_factor on the frame rows; views[i] is the
        // class expected for row i.
        String[][] frames = { { "1", "1", "800" }, { "2", "0", "0" } };
        Class<?>[] views = { PpiInterstitial.class, AdLayout.class };
        for (int i = 0; i < frames.length; i++) {
            String[] frame = frames[i];
            start(TestHost.server(row -> {
                if ("frame".equals(row.get("list"))) {
                    row.put("ad_type", frame[0]); row.put("frame_id", frame[1]); row.put("scale_factor", frame[2]);
                }
                return true;
            }));
            // A distinct slot per round keeps the per-slot interval, seen as -4 above, from
            // failing the prepare.
            prepared("slot" + i);
            AdSession.showInterstitialAd(host, "slot" + i, null, 0);
            assertEquals(views[i], shown().getClass());
            // Clears the current view before the next round's server and show.
            InterstitialAdView.removeCurrentInterstitialAdView(host, false);
            server.stop();
        }
    }

    @Test
    public void adListDialogJoinsTheTappedAd() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        // The dialog appears as the host's view with id 98, and its grid has id 9.
        AdSession.showAdListDialog(host, true, TestHost.listener(events), "Free points", "Get points", "OK");
        TestHost.waitFor(() -> host.findViewById(98) != null && ((GridView) host.findViewById(98).findViewById(9)).getCount() > 0);
        GridView grid = (GridView) host.findViewById(98).findViewById(9);
        assertEquals("Puzzle Garden", ((AdItem) grid.getAdapter().getItem(0)).getTitle());
        // Icons load once the grid comes to rest after a fling.
        AdListView2 dialog = (AdListView2) host.findViewById(98);
        dialog.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        dialog.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Row 3's image view with id 3 must get a drawable.
        ImageView icon = (ImageView) grid.getAdapter().getView(3, null, grid).findViewById(3);
        TestHost.waitFor(() -> icon.getDrawable() != null);
        // Tapping position 0 starts that ad's market intent; events show onShow, then a close with
        // code 1.
        grid.performItemClick(null, 0, 0);
        TestHost.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.puzzlegarden", shadowOf(host).getNextStartedActivity().getDataString());
        assertEquals("[onShow, onClose(1)]", events.toString());
    }
}
