/*
 * Opens the ad wall against the local ad server and checks what a user sees and does. It covers
 * the listed titles and texts, icon loading once scrolling stops, and row clicks that join an ad
 * and then open the market, the browser or an in-app overlay. It also covers a reward paid once,
 * hiding and showing ads across an imitated restart, the info panel, the pop-up wall over a host
 * activity, and a layout supplied by the host. Before every test a fresh server starts and
 * com.tnkfactory.example is registered as installed. The tests click rows by index, so they depend
 * on the order of the titles in the list.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

    private AdServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = TestHost.server("stubs/adserver/ads.tsv");
        app = TestHost.app(server.address(), false);
        // The first test expects four titles while this package is registered as installed, and
        // the other tests index rows by that list.
        TestHost.install(app, "com.tnkfactory.example");
    }

    @After
    public void stop() {
        server.stop();
    }

    private AdListView openWall() throws Exception {
        // The first test expects this extra to appear as the text of the wall's view with id 1.
        Intent intent = new Intent(app, AdWallActivity.class).putExtra("extra_adwall_title", "Free points");
        Activity activity = Robolectric.buildActivity(AdWallActivity.class, intent).setup().get();
        AdListView wall = (AdListView) activity.findViewById(AdListView.ID);
        // Returns once the adapter holds rows, so callers can index rows right away.
        TestHost.waitFor(() -> wall.adapter.getCount() > 0);
        return wall;
    }

    private List<String> titles(AdListView wall) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < wall.adapter.getCount(); i++) titles.add(((AdItem) wall.adapter.getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void fullScreenWallListsTheServersAdsButTheInstalledOne() throws Exception {
        AdListView wall = openWall();
        // Row indexes used below follow this order: 0 Puzzle Garden, 1 Cafe Rewards, 2 Spring
        // Sale, 3 Watch and Earn.
        assertEquals("[Puzzle Garden, Cafe Rewards, Spring Sale, Watch and Earn]", titles(wall).toString());
        assertEquals("Free points", ((TextView) wall.findViewById(1)).getText().toString());
        assertEquals("Earn points with these apps", ((TextView) wall.headerView.findViewById(1)).getText().toString());
        // The CPC ad has no point unit and no points: its tag still binds, and shows 0.
        assertEquals("0", ((AdItemView) TestHost.row(wall, 2)).getTagView().getText().toString().trim());
    }

    @Test
    public void iconsLoadOnceTheListComesToRest() throws Exception {
        AdListView wall = openWall();
        // A fling followed by idle: the test expects the icon of row 3 to be set once the list is
        // idle.
        wall.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        wall.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ImageView icon = ((AdItemView) TestHost.row(wall, 3)).getIconView();
        TestHost.waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void detailConfirmJoinsAndOpensTheMarket() throws Exception {
        AdListView wall = openWall();
        TestHost.row(wall, 0).performClick();
        TestHost.waitFor(() -> wall.activity.findViewById(103) != null);
        // Clicking the text equal to ErrorMessages.move inside view 103 is expected to join the ad
        // and start the market for its package.
        TestHost.findText(wall.activity.findViewById(103), ErrorMessages.getInstance().move).performClick();
        TestHost.waitFor(() -> shadowOf(wall.activity).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.puzzlegarden", shadowOf(wall.activity).getNextStartedActivity().getDataString());
        // The join leaves a stored record for app 1001 and one /ad/offer request in the server
        // log.
        assertNotNull(AdStorage.getJoinRecord(app, 1001));
        assertEquals(1, TestHost.count(server, "/ad/offer"));
    }

    @Test
    public void joinedWebAdsOpenInTheOverlayOrTheBrowser() throws Exception {
        AdListView wall = openWall();
        for (int row : new int[] { 1, 2 }) {
            TestHost.row(wall, row).performClick();
            TestHost.waitFor(() -> wall.activity.findViewById(103) != null);
            TestHost.findText(wall.activity.findViewById(103), ErrorMessages.getInstance().move).performClick();
            // Waits for view 103 to go away before the next row, so the second click does not find
            // the first row's view.
            TestHost.waitFor(() -> wall.activity.findViewById(103) == null);
        }
        // The CPE ad asks for the in-app overlay; the CPC ad's page goes to the browser.
        assertNotNull(TestHost.findText(wall.activity.getWindow().getDecorView(), ErrorMessages.getInstance().eventPage));
        // Only the browser page starts an activity. The overlay stays inside the window and is
        // found by its eventPage text.
        assertTrue(shadowOf(wall.activity).getNextStartedActivity().getDataString().endsWith("/files/sale.html"));
    }

    @Test
    public void webOverlayTakesTheParentsInnerSize() {
        FrameLayout parent = new FrameLayout(app);
        parent.setPadding(10, 0, 10, 0);
        parent.layout(0, 0, 400, 800);
        ViewGroup.LayoutParams size = AdWebOverlayView.createOverlay(parent, true).getLayoutParams();
        // The parent is 400 wide with 10 of padding on each side, so the overlay gets 400 - 10 -
        // 10 = 380. Height has no padding, so it stays 800.
        assertEquals(380, size.width);
        assertEquals(800, size.height);
    }

    @Test
    public void webAdLinkThatNoAppTakesShowsAMessage() throws Exception {
        server.stop();
        // An edited copy of the data gives app 1002 a link with a scheme that no installed
        // activity handles. app() is called again so that the meta-data points at the new server's
        // port.
        server = TestHost.server(row -> {
            if ("1002".equals(row.get("app_id"))) row.put("mkt_app_id", "coupon://cafe");
            return true;
        });
        app = TestHost.app(server.address(), false);
        // With this switch on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves. The test expects that failure to end in the invalidMarket toast.
        shadowOf(app).checkActivities(true);
        AdListView wall = openWall();
        TestHost.row(wall, 1).performClick();
        TestHost.waitFor(() -> wall.activity.findViewById(103) != null);
        TestHost.findText(wall.activity.findViewById(103), ErrorMessages.getInstance().move).performClick();
        TestHost.waitFor(() -> ErrorMessages.getInstance().invalidMarket.equals(TestHost.lastToast()));
    }

    @Test
    public void installedJoinedAdIsPaidOnce() throws Exception {
        app.getSharedPreferences("__tnk_ad__", 0).edit().putString("0__tnk_payed_app_1001", "Gcom.example.puzzlegarden").commit();
        // A stored join record for 1001 naming its package, plus that package installed, makes row
        // 0 an ad whose reward is due.
        TestHost.install(app, "com.example.puzzlegarden");
        AdListView wall = openWall();
        TestHost.row(wall, 0).performClick();
        // The dialog that follows the progress dialog tells that the reward was paid.
        TestHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
            && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ErrorMessages.getInstance().normalPointRequest,
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server pays a device once per ad and answers a second claim with ret_cd 1. The test
        // expects that answer to end in the alreadyPaid toast.
        TestHost.row(wall, 0).performClick();
        TestHost.waitFor(() -> ErrorMessages.getInstance().alreadyPaid.equals(TestHost.lastToast()));
    }

    @Test
    public void hiddenAdStaysHiddenUntilShowAll() throws Exception {
        AdListView wall = openWall();
        TestHost.row(wall, 1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirmation posted to the main looper before the titles are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(titles(wall).contains("Cafe Rewards"));

        // Statics are cleared but preferences stay, so the hidden ad must still be left out after
        // the reopen.
        TestHost.newProcess();
        AdListView reopened = openWall();
        assertFalse(titles(reopened).contains("Cafe Rewards"));
        TestHost.row(reopened, 0).performLongClick();
        // The neutral button of a long-click dialog on another row is expected to bring the hidden
        // ads back. The list reloads in the background, hence the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestHost.waitFor(() -> titles(reopened).contains("Cafe Rewards"));
    }

    @Test
    public void helpdeskShowsTheInfoPanel() throws Exception {
        AdListView wall = openWall();
        wall.showInfoView();
        // The panel is expected as the second child of the wall's parent, and a click on its child
        // 4 is expected to detach it.
        InfoPanelView info = (InfoPanelView) ((android.view.ViewGroup) wall.getParent()).getChildAt(1);
        assertTrue(((TextView) info.findViewById(2)).getText().toString().endsWith("6.13"));
        assertTrue(((TextView) info.findViewById(3)).getText().toString().contains("App ID : " + TestHost.APP_ID));
        info.findViewById(4).performClick();
        assertNull(info.getParent());
    }

    @Test
    public void popupWallShowsOverTheHostAndClosesOnBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<String>();
        // Shows the wall inside a plain host activity instead of AdWallActivity. The test expects
        // onShow once the wall has rows.
        AdSession.showAdList(host, null, "Free points", TestHost.listener(events));
        TestHost.waitFor(() -> host.findViewById(AdListView.ID) != null);
        AdListView wall = (AdListView) host.findViewById(AdListView.ID);
        TestHost.waitFor(() -> wall.adapter.getCount() > 0);
        assertEquals("[onShow]", events.toString());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed. A second back during the exit animation returns false, and
        // onClose(0) arrives only after the animation, hence the wait.
        assertTrue(wall.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // A second back while the exit animation runs closes nothing again.
        assertFalse(wall.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        TestHost.waitFor(() -> events.size() == 2);
        assertEquals("[onShow, onClose(0)]", events.toString());
    }

    @Test
    public void customLayoutBindsIntoTheHostsViews() throws Exception {
        TnkLayout layout = new TnkLayout();
        // The host's layout uses Android's own list_content and simple_list_item_2 with their
        // standard ids, and the test expects the wall to bind into them.
        layout.adwall.layout = android.R.layout.list_content;
        layout.adwall.idList = android.R.id.list;
        layout.adwall.showFooter = false;
        layout.adwall.item.layout = android.R.layout.simple_list_item_2;
        layout.adwall.item.idTitle = android.R.id.text1;
        layout.adwall.item.idSubtitle = android.R.id.text2;
        Intent intent = new Intent(app, AdWallActivity.class).putExtra("extra_adlist_layout", layout);
        Activity activity = Robolectric.buildActivity(AdWallActivity.class, intent).setup().get();
        AdListView wall = (AdListView) activity.findViewById(AdListView.ID);
        TestHost.waitFor(() -> wall.adapter.getCount() > 0);
        assertTrue(wall.findViewById(android.R.id.list) instanceof ListView);
        TextView title = (TextView) TestHost.row(wall, 1).findViewById(android.R.id.text1);
        // The adapter keeps titles on one line with no-break spaces.
        assertEquals("Cafe\u00a0Rewards", title.getText().toString());
    }
}
