package com.tnkfactory.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

import java.io.File;
import java.lang.reflect.Field;

/** Points the host's settings at a fresh ad-server stand-in and starts the library anew, as a new process would. */
final class TestHost {

    static final String APP_ID = "host-app-1";

    static AdServer server(String dataFile) throws Exception {
        return AdServer.start(0, new File(dataFile));
    }

    static Application app(String serverAddress, boolean trace) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(AdDataStore.APP_ID, APP_ID);
        meta.putString(AdDataStore.SERVER_URL, serverAddress);
        meta.putBoolean(AdDataStore.TRACE, trace);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        newProcess();
        return app;
    }

    /** Forgets the library's statics, as a process restart does; preferences stay. */
    static void newProcess() throws Exception {
        reset(AdDataStore.class, "instance", null);
        reset(AdSession.class, "started", false);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static int count(AdServer server, String path) {
        int n = 0;
        for (String line : server.log()) if (line.startsWith(path + " ")) n++;
        return n;
    }

    interface Condition { boolean holds() throws Exception; }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
