package com.tnkfactory.ad;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads ad videos into the cache folder, one file per URL's last path segment.
 */
final class VideoCache {

	static File getCachedFile(Context context, String url) {
		File dir = new File(context.getCacheDir(), "tnkvideo");
		if (!dir.exists()) dir.mkdirs();
		return new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	/**
	 * Returns the local path of the video, downloading it unless a file of the given size is
	 * already cached; null when the download fails.
	 */
	static String download(Context context, String url, long size) {
		File file = getCachedFile(context, url);
		if (file.exists() && (size <= 0 || file.length() == size)) return file.getPath();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = conn.getInputStream();
			try {
				TnkHelper.writeFile(TnkHelper.readStream(in), file);
			} finally {
				in.close();
			}
			return file.getPath();
		} catch (Exception e) {
			Logger.e("video : error downloading " + e);
			file.delete();
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
