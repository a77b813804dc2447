package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads ad images through a file cache named by the last URL path segment.
 */
public final class ImageLoader {

    /**
     * URL 로부터 이미지를 다운로드하여 캐시 폴더에 저장한다.
     * note: 마지막 정리 후 1일이 지났으면 21일 넘게 수정되지 않은 캐시 파일을 모두 삭제한다.
     * 호출 시 넘겨 받은 이미지의 마지막 업데이트 시간과 비교해서 최신 이미지만 다운로드 된다.
     */
    public static Bitmap loadBitmapAndPurge(Context context, String url, long lastModified) {
        String imageName = getFileName(url);
        if (imageName == null) return null;
        File cacheFile = getCacheFile(context, imageName); // note: 캐시 파일 사용
        Bitmap bitmap = downloadBitmap( cacheFile, url, lastModified);
        // Purges at most once per 86,400,000 ms (one day). The image is fetched before this check
        // either way.
        if (System.currentTimeMillis() - AdStorage.getLastPurgeTime(context) < 86400000L) return bitmap;
        Log.d("tnkad", "## fad cache purge.");
        try {
            // The cutoff is 21 days back: 21 × 86,400,000 = 1,814,400,000 ms.
            long base = System.currentTimeMillis() - 21 * 86400000L;
            File cacheDir = new File(context.getCacheDir(), "tnkad");
            for (File cf : cacheDir.listFiles()) {
                if ( ! cf.exists() ) continue;
                if ( ! cf.isFile() ) continue;
                if ( cf.lastModified() < base ) cf.delete();
            }
        }
        catch (Exception e) { 
            Logger.e("PICF " + e.toString()); 
        }
        // This is recorded even when the scan threw, so the next attempt waits another day.
        AdStorage.markPurged(context);
        return bitmap;
    }
    
    /**
     * URL 로부터 이미지를 다운로드한다.
     * 호출 시 넘겨 받은 이미지의 마지막 업데이트 시간과 비교해서 최신 이미지만 다운로드 된다.
     */
    public static Bitmap loadBitmap(Context context, String url, long lastModified) {
        String imageName = getFileName(url);
        if (imageName == null) return null;
        // Files under external Pictures are never purged; loadBitmapAndPurge scans only the
        // internal tnkad cache dir.
        return downloadBitmap( getPictureFile(context, imageName), url, lastModified);
    }
    
    /**
     * Downloads an image into the file cache ahead of its use, so that a later loadBitmap with
     * the same update time reads the file.
     */
    public static void preload(Context context, String url, long lastModified) {
        loadBitmap(context, url, lastModified);
    }

    private static Bitmap downloadBitmap(File file, String addr, long oldModified) {
        InputStream is = null;
        HttpURLConnection conn = null;
        Bitmap resultBitmap = null;
        try {
            // 다운 받은 이미지의 마지막 변경된 시간 값
            long newModified = 0;
            // This is the time the file was last written here, not the server's time. It is 0 when
            // there is no file.
            if (file.exists()) newModified = file.lastModified();
			// An oldModified of 0 always goes to the network. Otherwise, a file written at or
			// after oldModified is read with no request.
			if (oldModified != 0 && newModified >= oldModified) {
				// 지정된 시간값이 기존 것보다 이전 것이면 파일 캐시를 사용하도록 한다.
				// 로컬 파일 로 부터 읽어들이도록 한다.		
				is = new FileInputStream(file);
				resultBitmap = BitmapFactory.decodeStream(is);
			}
	        else
	        {
	            URL url = new URL(addr);
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setConnectTimeout(10000);
	            conn.setReadTimeout(20000);
	            // A value of 0 sends no If-Modified-Since header, so a missing file gets a full
	            // response.
	            conn.setIfModifiedSince(newModified);
	            int resCode = conn.getResponseCode();
	            if (resCode == HttpURLConnection.HTTP_OK) {		            	
	                is = conn.getInputStream();
	                byte[] data = TnkHelper.readStream(is);		                
	                resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	                // The file is written after decoding, so it gets a new time even when decoding
	                // returned null.
	                TnkHelper.writeFile(data, file); // note: 파일로 기록
	            } else  if (resCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
	                // note: not modified 상태. 캐시 파일로 부터 읽어들인다.
	                is = new FileInputStream(file);
	                resultBitmap = BitmapFactory.decodeStream(is);
	            }		            
	        }
        } catch (Throwable e) {
           Logger.e("fad : error reading image " + e.toString());   
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {}
            }
            if (conn != null) conn.disconnect();
        }
        // Returns null on any other status code and on any error, including a null file from the
        // helpers.
        return resultBitmap;
    }   
    
    /**
     * URLs that share the last path segment share one cache file. A URL without "/" uses the whole
     * string, query included.
     */
    private static String getFileName(String url) {
        String fileName = null;
        try {
            // 파일이름 설정
            if (url != null && url.length() > 0) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            Logger.e("GFFU " + url + " : " + e.toString());   
        }
        return fileName;
    }
    
    private static File getCacheFile(Context context, String fileName) {
        File f = null;
        try {          
            File mTnkDir = new File(context.getCacheDir(), "tnkad");
            if (!mTnkDir.exists()) mTnkDir.mkdirs();
            f = new File(mTnkDir, fileName);
        } catch (Exception e) {            
            Logger.e("GICF " + e.toString());
        }
        return f;
    }
    
    private static File getPictureFile(Context context, String fileName) {
        File f = null;
        try {
            File mTnkDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tnkad");
            if (!mTnkDir.exists()) mTnkDir.mkdirs();
            f = new File(mTnkDir, fileName);
        }
        catch (Exception e) {
            Logger.e("GFCF " + e.toString());
        } 
        return f;
    }
}
