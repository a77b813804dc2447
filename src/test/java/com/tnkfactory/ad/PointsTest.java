/*
 * Robolectric tests of AdSession's point, reward, unread-count and campaign calls, the install
 * referrer report and the package-added install check. Each test gets a new AdServer over the ads
 * table and an app pointed at it. Callback forms report into returned, which awaitCallback drains
 * one value at a time, and joined writes the preference entries that tie an ad id to a package.
 * Tests check returned values, error values with the server down, and request counts in the server
 * log.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private AdServer server;
    private Application app;
    private final List<Object> returned = new ArrayList<Object>();
    /**
     * Both methods append to returned, so a test tells success from failure by whether the value
     * is a Throwable.
     */
    private final ServiceCallback callback = new ServiceCallback() {
        @Override public void onReturn(Context context, Object obj) { returned.add(obj); }
        @Override public void onError(Context context, Throwable e) { returned.add(e); }
    };

    @Before
    public void start() throws Exception {
        server = TestHost.server("stubs/adserver/ads.tsv");
        app = TestHost.app(server.address(), false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void joined(long appId, String packageName) {
        // Two preference entries link id and package: the joined-app key for the id, holding G
        // plus the package name, and the package key, holding the id.
        app.getSharedPreferences("__tnk_ad__", 0).edit().putString("0__tnk_payed_app_" + appId, "G" + packageName)
            .putLong("__tnk_pkg_" + packageName, appId).commit();
    }

    private Object awaitCallback() throws Exception {
        TestHost.waitFor(() -> {
            // Callbacks are posted to the main looper, so each poll idles it before checking.
            shadowOf(Looper.getMainLooper()).idle();
            return !returned.isEmpty();
        });
        // Takes the oldest result, pairing each call with its own value.
        return returned.remove(0);
    }

    @Test
    public void pointsAndRewardsComeFromTheServersState() throws Exception {
        TestHost.install(app, "com.example.puzzlegarden");
        joined(1001, "com.example.puzzlegarden");

        AdSession.requestPendingRewards(app, callback, false);
        // Pending rewards arrive as the pair 5 and 700, while the unread count stays 0.
        assertArrayEquals(new int[] { 5, 700 }, (int[]) awaitCallback());
        assertEquals(0, AdSession.fetchUnreadCount(app));
        // The direct count only counts, as the callback does.
        assertArrayEquals(new int[] { 5, 700 }, AdSession.countPendingRewards(app));
        AdSession.requestInstalledRewards(app, callback, false);
        // The first installed-reward claim gives 1 and 300.
        assertArrayEquals(new int[] { 1, 300 }, (int[]) awaitCallback());
        // The reward is paid once: a second claim gets nothing.
        AdSession.requestInstalledRewards(app, callback, false);
        assertArrayEquals(new int[] { 0, 0 }, (int[]) awaitCallback());

        // After the claim, unread is 1 and the point record for 0 and A is 300 and 1, both by the
        // direct call and by the callback.
        assertEquals(1, AdSession.fetchUnreadCount(app));
        assertArrayEquals(new long[] { 300, 1 }, AdSession.fetchPointRecord(app, 0, "A"));
        AdSession.requestPointRecord(app, 0, "A", callback, false);
        assertArrayEquals(new long[] { 300, 1 }, (long[]) awaitCallback());
        assertEquals(5, AdSession.getCampaignCount(app, "A"));
        AdSession.requestCampaignCount(app, "A", callback, false);
        assertEquals(5, awaitCallback());
    }

    @Test
    public void withTheServerDownEachCallGivesItsErrorValue() throws Exception {
        // With the server stopped, the direct calls return -1, {0, -1}, 0 and {0, 0}, and the
        // callback forms report a Throwable.
        server.stop();
        assertEquals(-1, AdSession.fetchUnreadCount(app));
        assertArrayEquals(new long[] { 0, -1 }, AdSession.fetchPointRecord(app, 0, "A"));
        assertEquals(0, AdSession.getCampaignCount(app, "A"));
        assertArrayEquals(new int[] { 0, 0 }, AdSession.countPendingRewards(app));
        AdSession.requestPointRecord(app, 0, "A", callback, false);
        assertTrue(awaitCallback() instanceof Throwable);
        AdSession.requestCampaignCount(app, "A", callback, false);
        assertTrue(awaitCallback() instanceof Throwable);
        // A fresh server is assigned for the After method to stop.
        server = TestHost.server("stubs/adserver/ads.tsv");
    }

    @Test
    public void userInfoTravelsWithTheNextRequest() throws Exception {
        assertEquals(5, AdSession.countPendingRewards(app)[0]);
        // The first logged request lacks user_sex.
        assertTrue(!server.log().get(0).contains("user_sex"));
        AdSession.setUserInfo(app, TnkCode.FEMALE, 1990);
        AdSession.countPendingRewards(app);
        // The next request, log entry 1, carries the sex and birth year.
        assertTrue(server.log().get(1).contains("user_sex=F"));
        assertTrue(server.log().get(1).contains("user_brth=1990"));
    }

    @Test
    public void installReferrerIsStoredAndReportedOnce() throws Exception {
        // The extra is URL-encoded; the report must carry it decoded into its two key=value pairs.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
            .putExtra("referrer", "tnk_ref%3D77%26tnk_sid%3Dsession9");
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        // Flag 2 on the app id marks the report as done; the report is the first logged request.
        TestHost.waitFor(() -> AdStorage.hasFlag(app, TestHost.APP_ID, 2));
        assertEquals(1, TestHost.count(server, "/report/referrer"));
        String report = server.log().get(0);
        assertTrue(report, report.contains("tnk_ref=77") && report.contains("tnk_sid=session9"));

        // A second broadcast and a direct startReferrerReport send nothing more; the sleep gives
        // either one time to reach the server.
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        AdDataStore.getInstance(app).getService().startReferrerReport(app, null);
        Thread.sleep(300);
        assertEquals(1, TestHost.count(server, "/report/referrer"));
    }

    @Test
    public void addedPackageOfAJoinedAdIsCheckedAndRecorded() throws Exception {
        joined(1001, "com.example.puzzlegarden");
        TestHost.install(app, "com.example.puzzlegarden");
        // Robolectric leaves manifest receivers with a data scheme out of sendBroadcast: deliver it as the system does.
        new TnkReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzlegarden")));
        // The checker waits ten seconds for the install to settle; an interrupt cuts the wait short.
        TestHost.waitFor(() -> {
            // Polls until a checker thread exists, then interrupts it.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t instanceof PackageInstallChecker) { t.interrupt(); return true; }
            return false;
        });
        // The check sets flag 0 on the joined ad's id and sends one installCheck request.
        TestHost.waitFor(() -> AdStorage.hasFlag(app, "1001", 0));
        assertEquals(1, TestHost.count(server, "/install/installCheck"));

        // A package that no ad was joined for is not checked.
        TestHost.install(app, "com.example.other");
        new TnkReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        Thread.sleep(200);
        // After 200 ms, no PackageInstallChecker thread may be alive for the package with no
        // joined entry.
        for (Thread t : Thread.getAllStackTraces().keySet()) assertTrue(!(t instanceof PackageInstallChecker) || !t.isAlive());
    }
}
