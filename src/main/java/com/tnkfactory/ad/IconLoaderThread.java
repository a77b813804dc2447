/*
 * Runs icon loading for IconLoader on its own looper thread. Each message asks the owner for the
 * pending app ids that are still IDLE, and the owner marks them LOADING as it hands them over.
 * Each id is looked up in the memory and disk cache first, and fetched from the service and saved
 * if that misses. Every result, including null, is recorded in the owner, and message 2 is then
 * posted to the owner's UI handler so it can rebind the waiting views.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

/**
 * 보류뷰에 대해 전면 아이콘(스토어)를 읽음.
 * 
 */
final class IconLoaderThread extends HandlerThread implements Handler.Callback {

	final IconLoader owner;
	private Handler handler;
    /**
     * Reused for each batch; collectPendingIds clears it before filling it.
     */
    private final ArrayList pendingIds = new ArrayList();
	
	public IconLoaderThread(IconLoader loader) {
		super("TnkAdIconLoader");
		this.owner = loader;
	}

	/**
	 * The handler is created lazily because getLooper needs the thread to be started first, so
	 * this must be called only after start().
	 */
	public final void requestLoad() {
		if (this.handler == null) {
			this.handler = new Handler(getLooper(), this);
		}
		this.handler.sendEmptyMessage(0);
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		
		this.owner.collectPendingIds(this.pendingIds);
		
		int num = this.pendingIds.size();
		if (num != 0) {
			// The loop iterates over a copy because it removes each processed id from pendingIds.
			Long[] appIds = (Long[]) this.pendingIds.toArray(new Long[this.pendingIds.size()]);
			for (int i = 0; i < num; i++) {
				Long appId = appIds[i];
				Bitmap b = null;
				b = IconCache.getInstance().loadBitmap(this.owner.context,
						appId.longValue(),
						((Long) this.owner.minTimestamps.get(appId)).longValue());
				if (b == null) {
					try {
						AdDataStore store = AdDataStore.getInstance(this.owner.context);
						byte[] bytes = store.getService().fetchImageBytes(appId.longValue());
						// With null bytes the bitmap stays null, and the id is still recorded as
						// done below.
						if (bytes != null) {
							b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
							IconCache.getInstance().saveBitmap(this.owner.context, appId.longValue(), b);
						}
					} catch (Exception e) {
						Logger.e(new StringBuilder("LICR ").append(e.toString()).toString());
					}
				}

				// Even a null bitmap is stored as DONE, so the view gets cleared and the id is not
				// loaded again.
				this.owner.putLoaded(appId.longValue(), b);
				this.pendingIds.remove(appId);
			}
			
			num = this.pendingIds.size();
			// 남은 항목은 아이콘 없이 완료 처리
			for (int i = 0; i < num; i++) {
				// Any ids still left in the list are marked done without a bitmap.
				this.owner.putLoaded(((Long) this.pendingIds.get(i)).longValue(), null);
			}
		}
		
		// IconLoaderThread SEND notify ---> IconLoader handleMessage(Message msg)
		this.owner.handler.sendEmptyMessage(2);
		return true;
	}
}
