/*
 * Gets the advertising id and its limit flag by binding to the Play services id service and
 * sending it two raw binder transactions. getAdvertisingIdInfo checks the thread and the package
 * first, then binds, takes the binder from the connection, and calls readId before readLimited on
 * the same binder. It unbinds whatever the outcome, and any failure after binding reaches the
 * caller as an IOException.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;

/**
 * Reads the advertising id from Google Play services' id service, bound through
 * ServiceBinderConnection. Fails with an IOException where Play services are missing.
 */
final class AdvertisingIdHelper {

	private static final String GMS_PACKAGE = "com.google.android.gms";
	private static final String ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";
	private static final String ID_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws IOException {
		// The binder wait blocks, so the lookup may not run on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException("advertising id requested on the main thread");
		try {
			// A missing package throws NameNotFoundException here, which is turned into an
			// IOException before any bind is tried.
			context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException("Google Play services not installed");
		}
		ServiceBinderConnection connection = new ServiceBinderConnection();
		Intent intent = new Intent(ID_SERVICE);
		intent.setPackage(GMS_PACKAGE);
		// When bindService answers false nothing is bound, so this throws before the try whose
		// finally would unbind.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
			throw new IOException("Google Play services connection failed");
		try {
			IBinder binder = connection.takeBinder();
			String id = readId(binder);
			boolean limited = readLimited(binder);
			return new AdvertisingIdInfo(id, limited);
		} catch (Exception e) {
			throw new IOException(e.toString());
		} finally {
			// Runs on success and on failure alike, so the binding never outlives the call.
			context.unbindService(connection);
		}
	}

	private static String readId(IBinder binder) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ID_INTERFACE);
			binder.transact(1, data, reply, 0);
			// Rethrows an exception that the service wrote at the head of the reply, before the
			// string is read.
			reply.readException();
			return reply.readString();
		} finally {
			// Both parcels go back to the pool even when the transaction throws.
			reply.recycle();
			data.recycle();
		}
	}

	private static boolean readLimited(IBinder binder) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ID_INTERFACE);
			// The second transaction takes an int argument after the token; any nonzero int in the
			// reply gives true.
			data.writeInt(1);
			binder.transact(2, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
