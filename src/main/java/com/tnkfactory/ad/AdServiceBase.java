package com.tnkfactory.ad;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The transport under AdService: one RPC form, an HTTP POST to {server}/{service}/{operation}
 * whose body is the Java-serialized argument array and whose reply is the serialized result. The
 * app id and the advertising id travel as headers. A failure comes back as the returned
 * Throwable; nothing is thrown. A reply may hold only the classes that the replies are made of.
 */
abstract class AdServiceBase {

	/** Values the host or the server may set for the wall's texts and links. */
	static final class Settings {
		boolean iconCpi = false;
		String moreLinkParam = null;
	}

	/** What replies are made of: ValueObject, its map, list and values, counts, long[], byte[]. */
	private static final List REPLY_CLASSES = Arrays.asList("com.tnkfactory.framework.vo.ValueObject",
			"java.util.HashMap", "java.util.ArrayList", "java.lang.Number", "java.lang.Integer",
			"java.lang.Long", "[J", "[B");

	final AdRequestInfo requestInfo;
	final FlagStore flagStore;
	final Settings settings = new Settings();

	/** The ad server's address, from the host's settings. */
	String serverUrl = null;

	AdServiceBase(AdRequestInfo requestInfo, FlagStore flagStore) {
		this.requestInfo = requestInfo;
		this.flagStore = flagStore;
	}

	final Object invokeService(String service, String operation, Object[] args) {
		return invokeService(service, operation, args, null);
	}

	final Object invokeService(String service, String operation, Object[] args, Map headers) {
		HttpURLConnection conn = null;
		try {
			if (serverUrl == null) throw new IOException("no server address");
			conn = (HttpURLConnection) new URL(serverUrl + "/" + service + "/" + operation).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			if (requestInfo.appCode != null) conn.setRequestProperty("app_id", requestInfo.appCode);
			if (requestInfo.adId != null) conn.setRequestProperty("adid", requestInfo.adId);
			if (headers != null) {
				for (Object key : headers.keySet()) {
					conn.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
				}
			}
			OutputStream out = conn.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(args);
			oos.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException(service + "/" + operation + " : HTTP " + code);
			InputStream in = conn.getInputStream();
			ObjectInputStream ois = new ObjectInputStream(in) {
				@Override
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!REPLY_CLASSES.contains(desc.getName()))
						throw new InvalidClassException(desc.getName(), "not in a reply");
					return super.resolveClass(desc);
				}
			};
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Throwable t) {
			Logger.e(service + "/" + operation + " : " + t);
			return t;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
