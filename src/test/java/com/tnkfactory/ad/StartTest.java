/*
 * Checks, against a local ad server started fresh for every test, that the start report goes out
 * on the first launch alone, that a trace ping follows on the second launch, and that a service
 * call returns its failure as a Throwable when no server listens. Launches are imitated by
 * TestHost.newProcess, which clears the library's statics while shared preferences carry over, so
 * the order of the init calls is part of what is tested.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AdServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.server("stubs/adserver/ads.tsv");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startReportIsSentOnceThenTheTracePing() throws Exception {
        final Application app = TestHost.app(server.address(), true);
        final SharedPreferences prefs = app.getSharedPreferences("__tnk_ad__", 0);

        AdSession.init(app);
        // The test takes flag 1 under the host's app id in AdStorage as the sign that the first
        // start has finished.
        TestHost.waitFor(() -> AdStorage.hasFlag(app, TestHost.APP_ID, 1));
        assertEquals(1, TestHost.count(server, "/start/appStart"));
        assertTrue(server.log().get(0).contains("app=" + TestHost.APP_ID));
        // No Play services here: the stored fallback id is what travels.
        assertTrue(server.log().get(0).contains("adid=" + AdStorage.getFallbackId(app)));

        // Second launch: statics are cleared but preferences stay, so the library sees that it
        // started before. The app was built with trace set to true, which this part relies on for
        // the trace ping.
        TestHost.newProcess();
        AdSession.init(app);
        TestHost.waitFor(() -> TestHost.count(server, "/tracking/trace") == 1);
        // The test expects the int under this key to go up by one per init, so it is 2 here and 3
        // after the third launch.
        assertEquals(2, prefs.getInt("__tnk_40001_", 0));
        assertEquals(1, TestHost.count(server, "/start/appStart"));

        // A third start within the minute sends neither report nor ping.
        TestHost.newProcess();
        AdSession.init(app);
        TestHost.waitFor(() -> prefs.getInt("__tnk_40001_", 0) == 3);
        // Gives background threads time to send anything they would still send before the counts
        // are checked.
        Thread.sleep(300);
        assertEquals(1, TestHost.count(server, "/start/appStart"));
        assertEquals(1, TestHost.count(server, "/tracking/trace"));
    }

    @Test
    public void transportReturnsTheFailureWhenTheServerIsDown() throws Exception {
        String address = server.address();
        server.stop();
        AdService service = AdDataStore.getInstance(TestHost.app(address, false)).getService();
        Object result = service.invokeService(ApiKeys.SERVICE_POINT, ApiKeys.OP_UNREAD_COUNT, new Object[0]);
        assertTrue(result instanceof Throwable);
        // Puts a running server back into the field, because stopServer calls stop on whatever the
        // field holds after the test.
        server = TestHost.server("stubs/adserver/ads.tsv");
    }
}
