/*
 * Turns a service response into one ad row ready to show. It picks the first row that has a video
 * URL and either carries no "Y" install limit or targets a package missing on the device, then
 * fills the image, icon and video caches for that row. Response-level fields are copied onto the
 * chosen row so the caller gets a single object. Throwables pass through unchanged, and null or
 * empty responses give null.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tnkfactory.framework.vo.ValueObject;

import java.io.File;

final class AdItemResolver implements ResponseHandler {
	final AdService controller;
	
	AdItemResolver(AdService controller) {
		this.controller = controller;
	}
	
	@Override
	public final Object handleResponse(Context context, Object resultVo) {
		if (resultVo == null)
			return null;
		if (resultVo instanceof Throwable) {
			return resultVo;
		}
		
		// Stays null unless a row qualifies, so a response whose rows all lack vdo_url or target
		// installed packages yields null.
		Object returnObject = null;
		ValueObject vo = (ValueObject)resultVo;
		if (vo == null || vo.size() <= 0)
			return returnObject;
		ValueObject adItem = null;
		// These are read once from the response level and copied onto the chosen row at the end;
		// logic_id defaults to 1 and vdo_wifi to "N".
		int logic_id = vo.getInt("logic_id", 1);
		String logic_nm = vo.getString("logic_nm");
		long vdo_nsec = vo.getLong("vdo_nsec");
		String vdo_wifi = vo.getString("vdo_wifi", "N");

		for (int i=0;i<vo.size();i++) {
			String vdo_url = vo.getString(i, "vdo_url");
			if (TnkHelper.isEmpty(vdo_url))
				continue;
			// A row marked "Y" is skipped when its app_pkg is already installed, and the loop
			// moves on to the next candidate.
			String no_inst = vo.getString(i, "no_inst", "N"); 
			if ("Y".equals(no_inst)) {
				String pkg = vo.getString(i, "app_pkg");
				if (!TnkHelper.isPackageInstalled(context, pkg)) {
					adItem = vo.getRowAsVo(i);
					break;
				}
			} else {
				adItem = vo.getRowAsVo(i);
				break;
			}

		}

		if (adItem != null && adItem.size() > 0) {
			
			String image_url = adItem.getString("img_url");
			if (image_url != null) {
				ImageLoader.preload(context, image_url, adItem.getLong("img_dt"));
			}
			
			long navicon_id = adItem.getLong("app_id");
			long updt_dt = adItem.getLong("updt_dt");
			String icon_url = adItem.getString("icon_url");

			// The icon is fetched only on a cache miss for this app_id and updt_dt: from icon_url
			// when given, otherwise as bytes from the data store service, which are decoded and
			// saved.
			if (IconCache.getInstance().loadBitmap(context, navicon_id, updt_dt) == null) {
				
				if (icon_url != null) {
					IconCache.getInstance().downloadBitmap(context, navicon_id, icon_url);
				} else {
					byte[] navicon = AdDataStore.getInstance(context).getService().fetchImageBytes(navicon_id);
					if (navicon != null) {
						Bitmap b = BitmapFactory.decodeByteArray(navicon, 0, navicon.length, null);
						IconCache.getInstance().saveBitmap(context, navicon_id, b);
					}
				}
			}

			String vdo_url = adItem.getString("vdo_url");
			long vdo_size = adItem.getLong("vdo_size");
			String videoPath = null;
			if (vdo_url != null) {
				// With vdo_wifi "N" the video is downloaded on any network; otherwise, off Wi-Fi,
				// only an existing cached file is used.
				if ("N".equals(vdo_wifi)) {
					videoPath = VideoCache.download(context, vdo_url, vdo_size);
				} else {
					if (TnkHelper.isWifiConnected(context)) {
						videoPath = VideoCache.download(context, vdo_url, vdo_size);
					} else {
						File videoFile = VideoCache.getCachedFile(context, vdo_url);
						if (videoFile != null && videoFile.exists())
							videoPath = videoFile.getPath();
					}
				}
				// Replaces the remote URL with the local path, which is null when nothing was
				// downloaded or cached.
				adItem.set("vdo_url", videoPath);
			}
			// Append value object properties
			adItem.set("vdo_nsec", vdo_nsec);
			adItem.set("logic_id", logic_id);
			adItem.set("logic_nm", logic_nm);
			adItem.set("vdo_wifi", vdo_wifi);

			returnObject = adItem;
		}
		return returnObject;
		
	}
	
	AdItemResolver(AdService controller, byte unused) {
		this(controller);
	}
}
