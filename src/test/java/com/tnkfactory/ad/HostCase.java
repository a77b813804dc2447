/*
 * Base for Robolectric tests: start keeps the AdServer, builds the app against its address and a
 * set-up host Activity; subclasses collect listener events in events, and the server stops after
 * each test.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.robolectric.Robolectric;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.List;

/** A host activity started against a stand-in, and the events its listeners heard. */
abstract class HostCase {

    AdServer server;
    Application app;
    Activity host;
    final List<String> events = new ArrayList<String>();

    void start(AdServer server) throws Exception {
        this.server = server;
        app = TestHost.app(server.address(), false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }
}
