/*
 * Robolectric tests of native ads and of the ad list data calls against an AdServer fed from the
 * ads table or a row filter. The listener turns each callback into a string in events. Tests check
 * loaded texts and images, impression and click events, and request counts in the server log.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NativeTest extends HostCase {

    private final NativeAdListener listener = new NativeAdListener() {
        // onLoad records the title so tests can see which row was served.
        @Override public void onLoad(NativeAdItem item) { events.add("onLoad " + item.getTitle()); }
        @Override public void onFailure(int errorCode) { events.add("onFailure(" + errorCode + ")"); }
        @Override public void onClick() { events.add("onClick"); }
        @Override public void onShow() { events.add("onShow"); }
    };

    private NativeAdItem loaded() throws Exception {
        // Styles combine as a bit mask; the wait ends on whichever event comes first, load or
        // failure.
        NativeAdItem item = new NativeAdItem(host, NativeAdItem.STYLE_LANDSCAPE | NativeAdItem.STYLE_ICON, listener);
        item.prepareAd();
        TestHost.waitFor(() -> !events.isEmpty());
        return item;
    }

    @Test
    public void nativeAdLoadsWithItsTextsAndImages() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        NativeAdItem item = loaded();
        assertEquals("[onLoad Native Quest]", events.toString());
        assertEquals("An adventure in your pocket", item.getDescription());
        assertNotNull(item.getIconImage());
        assertNotNull(item.getCoverImage());
    }

    @Test
    public void noNativeAdFailsWithNoAd() throws Exception {
        // Without native rows, loading fails with -1.
        start(TestHost.server(row -> !"native".equals(row.get("list"))));
        loaded();
        assertEquals("[onFailure(-1)]", events.toString());
    }

    @Test
    public void shownAdCountsOneImpressionAndOpensTheMarketOnTap() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        NativeAdItem item = loaded();
        FrameLayout layout = new FrameLayout(host);
        host.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Attaching the item to a 400-pixel-high layout on screen shows the ad: onShow fires and
        // one cpeAction request is sent.
        item.attachLayout(layout);
        TestHost.waitFor(() -> events.contains("onShow"));
        TestHost.waitFor(() -> TestHost.count(server, "/event/cpeAction") == 1);
        // After onRelease a tap still opens the market and fires onClick; the sleep lets a late
        // impression request show up in the count.
        item.onRelease();
        layout.performClick();
        assertEquals("market://details?id=com.example.nativequest", shadowOf(host).getNextStartedActivity().getDataString());
        Thread.sleep(200);
        assertEquals("[onLoad Native Quest, onShow, onClick]", events.toString());
        assertEquals(1, TestHost.count(server, "/event/cpeAction"));
    }

    @Test
    public void listDataReturnsTheServersAdsForTheHostsScreens() throws Exception {
        start(TestHost.server("stubs/adserver/ads.tsv"));
        TestHost.install(app, "com.tnkfactory.example");
        AdItemList withHeader = AdItemList.getAdItemList(app, 1);
        assertEquals("Earn points with these apps", withHeader.getHeaderMessage());
        assertEquals(4, withHeader.size());
        // Type 1 gives the header message and four ads from one appList request; type 2 gives four
        // ads and makes one notice request.
        assertEquals(1, TestHost.count(server, "/ad/appList"));
        assertEquals(4, AdItemList.getAdItemList(app, 2).size());
        assertEquals(1, TestHost.count(server, "/notice/notice"));
        AdItemList images = AdItemList.getImageAdItemList(app, 1, "zone");
        assertEquals("Summer Banner", images.get(0).getTitle());
        assertEquals(1, images.size());
    }
}
