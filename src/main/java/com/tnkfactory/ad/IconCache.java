/*
 * Caches icon bitmaps by app id in two places: an in-memory map and PNG files under a "tnkad"
 * folder in the app cache directory. loadBitmap looks in memory first, then falls back to a file
 * whose modification time is not older than the required timestamp. downloadBitmap fetches icons
 * over HTTP, while saveBitmap stores a decoded bitmap, and both fill memory and disk. purge
 * deletes files older than 28 days. Every map access is synchronized on the map itself.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 아이콘 바이너리를 캐시.
 *
 */
public final class IconCache {
    
    /**
     * Lazily created single instance shared by all callers of getInstance.
     */
    private static IconCache instance = null;
    
    /**
     * Keys are boxed Long app ids and values are Bitmaps. Nothing in this class removes entries
     * from the map.
     */
    private Map cache = new HashMap();

    public static IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    /**
     * Reads memory only and never touches the disk.
     */
    public final Bitmap getBitmap(long appId) {
        Bitmap bitmap;
        
        synchronized (cache) {
            bitmap = (Bitmap) cache.get(appId);
        }
        return bitmap;
    }

    public final void putBitmap(long appId, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(appId, bitmap);
        }
    }

    /**
     * 캐시된 이미지를 반환한다. (캐시에 없으면 파일을 찾는다.)
     */
    public final Bitmap loadBitmap(Context c, long appId, long updateAt) {
        Bitmap bitmap = null;
        synchronized (cache) {
            bitmap = (Bitmap) cache.get(appId);
        }
        if (bitmap == null) {
            File f = getFile(c, appId);
            if (f.exists()) {
                long lm = f.lastModified();
                // A file is used only if it was modified at or after updateAt. For example, a file
                // written at 1000 with updateAt 1500 is treated as stale, so null is returned and
                // the caller must fetch the icon again.
                if (lm >= updateAt) {
                    // decodeFile yields null for an unreadable file, and only a non-null result is
                    // put into memory.
                    bitmap = BitmapFactory.decodeFile(f.getPath());
                    if (bitmap != null) {
                        putBitmap(appId, bitmap);
                    }
                }
            }
        }
        return bitmap;
    }

    public final void saveBitmap(Context c, long appId, Bitmap bitmap) {
        // The memory copy is stored before the disk write, so it survives even when writing the
        // file fails, because write errors are ignored.
        synchronized (cache) {
            cache.put(appId, bitmap);
        }
        FileOutputStream fos = null;
        File f = getFile(c, appId);
        try {
            fos = new FileOutputStream(f);
            // PNG compression is lossless, so the quality argument of 100 has no effect on the
            // output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }
    }

    public final Bitmap downloadBitmap(Context c, long appId, String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // Connecting and reading each give up after 5 seconds.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int rc = conn.getResponseCode();
            // Any response other than 200 leaves the bitmap null and caches nothing.
            if (rc == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                byte[] b;
                try {
                    b = TnkHelper.readStream(is);
                } finally {
                    // The stream is closed even when reading it throws.
                    is.close();
                }

                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

                synchronized (cache) {
                    cache.put(appId, bitmap);
                }

                File f = getFile(c, appId);
                // The raw downloaded bytes are written to disk as they are, rather than
                // re-encoding the decoded bitmap.
                TnkHelper.writeFile(b, f);
            }
        } catch (Exception e) {
            String msg = e.toString();
            // Any failure is logged and the method returns whatever bitmap was decoded so far,
            // usually null. The connection is always disconnected in finally.
            Logger.e(new StringBuilder("icon : error reading image ").append(msg).toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }

    /**
     * 28일이 지난 아이콘 파일 제거
     */
    public static void purge(Context c) {
        Logger.d("## icon cache purge.");
        try {
            long now = System.currentTimeMillis();
            // 28*24*60*60 is 2,419,200 as an int, and multiplying by 1000L makes it the long value
            // 2,419,200,000 ms. Done in int arithmetic, this would overflow past 2,147,483,647.
            long latest = now - 28 * 24 * 60 * 60 * 1000L; // 28일

            File cacheDir = cacheDirectory(c);
            File[] files = cacheDir.listFiles();
            for (File f : files) {
                if (f.exists() && f.isFile()) {
                    // Only plain files whose last modification is older than the cutoff are
                    // deleted.
                    if (f.lastModified() < latest) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the sweep is logged and swallowed, so the AdStorage cleanup
            // below still runs.
            Logger.e(new StringBuilder("PCF ").append(e.toString()).toString());
        }
        AdStorage.clearExpired(c);
    }

    private static File getFile(Context c, long appId) {
        // For example, appId 42 maps to the file name tnk_42.png.
        String str = new StringBuilder("tnk_").append(appId).append(".png").toString();
        return new File(cacheDirectory(c), str);
    }

    private static File cacheDirectory(Context c) {
        File dir = new File(c.getCacheDir(), "tnkad");
        // The directory is created on demand so later reads and writes have a folder to work in.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
