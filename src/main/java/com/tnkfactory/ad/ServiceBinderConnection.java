/*
 * Hands the IBinder from a service connection callback to a waiting caller: onServiceConnected
 * puts it on a queue and takeBinder blocks on that queue until it arrives. taken is set before the
 * wait, so any later call throws even if the first was interrupted.
 */
package com.tnkfactory.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderConnection implements ServiceConnection {

    private final BlockingQueue binderQueue;

    boolean taken = false;

    public ServiceBinderConnection() {
        binderQueue = new LinkedBlockingQueue();
        taken = false;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
            return;
        }
        catch (InterruptedException ex) {
            return;
        }
    }

    /**
     * Disconnection is ignored, so a binder already queued is still handed out by takeBinder.
     */
    public final void onServiceDisconnected(ComponentName name) {
    }

    // Blocks until the service is connected; may only be called once.
    public final IBinder takeBinder() throws InterruptedException {
        if (taken) {
            throw new IllegalStateException();
        }
        taken = true;
        return (IBinder) binderQueue.take();
    }


}
