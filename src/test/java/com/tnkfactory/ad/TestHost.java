/*
 * Helpers shared by the library's tests. They start the local ad server from the default data file
 * or from an edited copy of it, and they write the host app's meta-data (app id, server address,
 * trace switch) into Robolectric's package info. They also clear the library's static fields to
 * imitate a process restart. Other helpers count logged requests, poll a condition while advancing
 * the main looper, register fake installed packages, find wall rows and texts, and record listener
 * events. Tests call server, then app, then the library, with waitFor between each action and its
 * checks.
 */
package com.tnkfactory.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Points the host's settings at a fresh ad-server stand-in and starts the library anew, as a new process would. */
final class TestHost {

    static final String APP_ID = "host-app-1";

    static AdServer server(String dataFile) throws Exception {
        // Port 0 lets the system pick a free port, and address() reports the port that was chosen.
        return AdServer.start(0, new File(dataFile));
    }

    /**
     * A stand-in whose ads are the default ones as edited: the edit changes a row's columns, or
     * returns false to drop the row. The images stay those of the default data.
     */
    static AdServer server(Predicate<Map<String, String>> edit) throws Exception {
        File dir = Files.createTempDirectory("ads").toFile();
        // The server serves /files/ from a files folder beside its data file, so the temporary
        // folder gets a link named files that points at the default folder, and the edited data
        // keeps the default images.
        Files.createSymbolicLink(new File(dir, "files").toPath(), new File("stubs/adserver/files").getAbsoluteFile().toPath());
        List<String> out = new ArrayList<String>();
        String[] header = null;
        for (String line : Files.readAllLines(new File("stubs/adserver/ads.tsv").toPath())) {
            // Comments and blank lines are dropped, so the written copy holds only the header and
            // the ad rows.
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            // A limit of -1 keeps trailing empty cells, so cell positions still match the header
            // columns.
            String[] cells = line.split("\t", -1);
            if (header == null) { header = cells; out.add(line); continue; }
            Map<String, String> row = new LinkedHashMap<String, String>();
            // Cells past the header are dropped and missing ones become "". The LinkedHashMap
            // keeps header order, so the values joined back below line up with the header.
            // Example: header app_id, list, pnt_amt with the line "1001\twall" gives {app_id=1001,
            // list=wall, pnt_amt=}.
            for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
            if (edit.test(row)) out.add(String.join("\t", row.values()));
        }
        File data = new File(dir, "ads.tsv");
        Files.write(data.toPath(), out);
        return AdServer.start(0, data);
    }

    static Application app(String serverAddress, boolean trace) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(AdDataStore.APP_ID, APP_ID);
        meta.putString(AdDataStore.SERVER_URL, serverAddress);
        meta.putBoolean(AdDataStore.TRACE, trace);
        // Settings reach the library through the application's meta-data, which this writes into
        // the package info that Robolectric returns for the app's own package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Clears the statics so that an AdDataStore instance built under earlier settings does not
        // outlive these ones.
        newProcess();
        return app;
    }

    /** Forgets the library's statics, as a process restart does; preferences stay. */
    static void newProcess() throws Exception {
        reset(AdDataStore.class, "instance", null);
        reset(AdSession.class, "started", false);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        // The fields are found by name through reflection, so renaming instance or started in the
        // library makes this fail at run time with NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static int count(AdServer server, String path) {
        int n = 0;
        // Log entries begin with the path followed by a space, so matching "path " counts that
        // path alone and no longer path that starts with it.
        for (String line : server.log()) if (line.startsWith(path + " ")) n++;
        return n;
    }

    interface Condition { boolean holds() throws Exception; }

    /** Waits for the library's threads, letting the main looper and its clock run meanwhile. */
    static void waitFor(Condition condition) throws Exception {
        // Gives up after 15 seconds with an AssertionError. Each round sleeps 20 ms of real time
        // for the library's threads and advances the main looper's clock by 20 ms, so that posted
        // and delayed main-thread work runs as well.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager, so a lookup of that package
        // name finds it as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The row view of the wall's item n, as the list shows it. */
    static View row(AdListView wall, int n) {
        // Builds a new row view from the adapter with no view to reuse and no parent, then returns
        // its child with id 300.
        return wall.adapter.getView(n, null, null).findViewById(300);
    }

    static View findText(View view, String text) {
        // Searches depth first and returns the first TextView whose text equals the given string
        // exactly, or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A host's listener that writes down the events it hears. */
    static VideoAdListener listener(final List<String> events) {
        return new VideoAdListener() {
            // Records strings such as "onClose(1)" and "onFailure(-4)". onVideoCompleted leaves
            // out the skip flag, so tests cannot tell a skipped video from a watched one.
            @Override public void onClose(int type) { events.add("onClose(" + type + ")"); }
            @Override public void onShow() { events.add("onShow"); }
            @Override public void onFailure(int errorCode) { events.add("onFailure(" + errorCode + ")"); }
            @Override public void onLoad() { events.add("onLoad"); }
            @Override public void onVideoCompleted(boolean skip) { events.add("onVideoCompleted"); }
        };
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
