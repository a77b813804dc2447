package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 전면아이콘 로딩.
 */
public final class IconLoader implements Handler.Callback {

	// UI 쓰레드 핸들러. 비트맵 설정연산 등은 UI 쓰레드로 보냄.
	final Handler handler = new Handler(this);
	
	final ConcurrentHashMap entries = new ConcurrentHashMap();
	final ConcurrentHashMap pendingViews = new ConcurrentHashMap();
	final Map minTimestamps = new HashMap();
	
	private boolean messagePending;
	boolean paused;
	
	private IconLoaderThread loaderThread;

	Context context = null;
	
	public IconLoader(Context c) {
		this.context = c;
	}

	/***
	 * ImageView 에 아이콘을 바인딩한다. 캐시에 없으면 백그라운드 로딩을 예약한다.
	 */
	public final void load(ImageView iv, long appId, long minTimestamp) {
		if (appId == 0) { // appId 가 없으면 아이콘 제거
			iv.setImageDrawable(null);
			this.pendingViews.remove(iv);
			return;
		}
		
		// The load thread reads this timestamp for each id it loads; missing it would make that
		// thread fail unboxing.
		this.minTimestamps.put(appId, minTimestamp);
		boolean bc = bindCached(iv, appId);
		if (bc) {
			this.pendingViews.remove(iv);
		} else {			
			this.pendingViews.put(iv, appId);
			if (!this.paused) {
				scheduleLoad();
			}
		}
	}

	/**
	 * Returns true only when the entry is DONE and the view was bound, with or without an icon.
	 * Otherwise it clears the view and marks the entry IDLE so it is loaded again.
	 */
	private boolean bindCached(ImageView iv, long appId) {
		CacheEntry ce = (CacheEntry) this.entries.get(appId);
		if (ce == null) {
			ce = new CacheEntry();
			this.entries.put(appId, ce);
		} else {
			if (ce.state == 2) { // DONE
				if (ce.bitmapRef == null) {
					iv.setImageDrawable(null);
					return true; // 아이콘 없음
				}
				Bitmap bitmap = (Bitmap) ce.bitmapRef.get();
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
					return true; // 아이콘 있음
				} else {
					// The soft reference was cleared by the GC, so the entry falls through to IDLE
					// and is loaded again.
					ce.bitmapRef = null;
				}
			}
		}
		
		iv.setImageDrawable(null);

		ce.state = 0; // IDLE
		return false; 
	}

	/**
	 * Pauses icon loading and binding.
	 */
	public final void pause() {
		this.paused = true;
	}

	/**
	 * Resumes icon loading and binding of the pending views.
	 */
	public final void resume() {
		this.paused = false;
		if (!this.pendingViews.isEmpty()) {
			scheduleLoad();
		}
	}

	/**
	 * Sends a message to the handler to process all requests in
	 * {@link #pendingViews}.
	 */
	private void scheduleLoad() {
		// messagePending collapses repeated requests into a single queued message.
		if (!this.messagePending) {
			this.messagePending = true;
			this.handler.sendEmptyMessage(MSG_REQUEST_LOAD);
		}
	}
	
	private static final int MSG_REQUEST_LOAD = 1;
	
	private static final int MSG_ICON_LOADED = 2;
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REQUEST_LOAD: {
			this.messagePending = false;
			if (this.paused) {
				return true;
			}			
			// Load them in the background
			if (this.loaderThread == null) {
				this.loaderThread = new IconLoaderThread(this);
				this.loaderThread.start();
			}
			this.loaderThread.requestLoad();
			return true;
		}
		case MSG_ICON_LOADED: { // 로딩 쓰레드에서 보내는 Msg
			// While paused, views stay pending; resume schedules another pass.
			if (this.paused) {
				return true;
			}			
			
			Iterator it = this.pendingViews.keySet().iterator();
			while (it.hasNext()) {
				ImageView iv = (ImageView) it.next();
				long appId = ((Long) this.pendingViews.get(iv)).longValue();
				boolean bc = bindCached(iv, appId);
				if (bc) { // image draw completed
					it.remove();
				}
			}
			// Views whose icons are still loading keep the cycle going until every pending view is
			// bound.
			if (!this.pendingViews.isEmpty()) {
				scheduleLoad();
			}
			return true;
		}
		default: {
			break;
		}
		}
		return false;
	}

	/**
	 * 보류뷰의 appId 중 IDLE 상태인 것을 LOADING 으로 바꾸고 목록에 담는다.
	 */
	void collectPendingIds(ArrayList list) {
		list.clear();
		Iterator it = this.pendingViews.values().iterator();
		while (it.hasNext()) {
			Long appId = (Long) it.next();
			CacheEntry ce = (CacheEntry) this.entries.get(appId);
			if (ce != null && ce.state == 0) { // IDLE
				ce.state = 1; // LOADING
				list.add(appId);
			}
		}
	}

	/**
	 * 로딩된 비트맵을 DONE 엔트리로 저장한다. (일시정지 중에는 저장하지 않음)
	 */
	void putLoaded(long appId, Bitmap bitmap) {
		// Results that arrive during a pause are dropped; the entry stays LOADING until load is
		// called for it again.
		if (!this.paused) {
			// SoftReference used to solve the "outofMemoryError" case
			CacheEntry ce = new CacheEntry();
			ce.state = 2; // DONE
			if (bitmap != null) {
				try {
					ce.bitmapRef = new SoftReference(bitmap);
				} catch (OutOfMemoryError e) {
					// 메모리 없는 경우 비트맵 없이 완료 처리
				}
			}
			this.entries.put(appId, ce);
		}
	}
}
