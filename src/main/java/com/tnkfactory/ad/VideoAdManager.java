/*
 * Schedules, caches and shows video ads per key through a queue of active requests (being fetched)
 * and pending ones (ready). loadVideoAd derives a delay from the last fetch time and the interval
 * stored in shared preferences. It then either reuses a pending ad, joins or rejects an active
 * fetch, or queues a new request and posts a VideoAdSubmitTask after the delay; that task hands
 * the request to the executor. showVideoAd takes a pending ad and launches AdMediaActivity with
 * it.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 동영상 광고 매니저
 */

public final class VideoAdManager extends AdComponent {

	/**
	 * Handler() binds to the looper of the thread that builds the manager, so delayed submit tasks
	 * run on that thread; it must have a looper.
	 */
	Handler handler = null;
	/**
	 * A single worker thread means fetches run one at a time, in submission order.
	 */
	ExecutorService executor = null;
	// 광고 요청용(분류된 액티브 요청, 대기 요청)
	protected AdRequestQueue adStore = new AdRequestQueue();

	VideoAdManager(AdService callback, AdRequestInfo requestInfo) {
		super(callback, requestInfo);
		handler = new Handler();
		executor = Executors.newSingleThreadExecutor();
	}

	public final void release() {
		adStore.clearAll();
	}

	public final void loadVideoAd(Activity context, String adKey, VideoAdListener listener, boolean repeat) {
		// 요청을 실행하기까지 남은 시간을 계산
		long nlast = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getLong("__tnk_fadlast_" + adKey, 0);
		// Both values default to 0, so a key with no history gets zero delay when the interval is
		// not negative.
		long nsec = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getLong("__tnk_fadnsec_" + adKey, 0);
		long stime = 0;
		long now = System.currentTimeMillis();

		// 음수 : 하루에 한 번
		if (nsec < 0) {
			// A negative interval means once per day: if the last fetch's date in the default time
			// zone is today, the request waits until the next whole epoch day, which is UTC
			// midnight.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String old_date = format.format(new Date());
			String last_date = format.format(new Date(nlast));
			if (old_date.equals(last_date)) {
				// Example: now = 129600000 (1.5 days) gives tomorrow = 172800000 and a delay of
				// 43200000 ms.
				long tomorrow = ((now + 86400000L) / 86400000L) * 86400000L;
				Logger.d("now : " + now + ", tomorrow : " + tomorrow);
				stime = tomorrow - now;
			} else {
				stime = 0;
			}
		} else {
			// The interval is added as milliseconds. Example: nlast 1000000, nsec 60000 and now
			// 1030000 give a delay of 30000.
			long old_ms = nlast + nsec;
			if (now >= old_ms) {
				stime = 0;
			} else {
				stime = old_ms - now;
			}
		}

		VideoAdRequest task = null;

		// 대기 요청 처리
		if (adStore.findPendingTag(adKey) != null) {
			// The ready ad is taken out and re-added so a non-null listener and the repeat flag
			// can be attached; onLoad then fires at once with no fetch and no delay.
			Logger.d("VideoAd : already has a video ad.");
			task = (VideoAdRequest) adStore.takePendingTask(adKey);
			if (task != null) {
				if (listener != null) {
					task.listener = listener;
				}
				if (repeat) {
					task.inUse = true;
				}
				adStore.addPendingTask(task);
				if (listener != null) {
					listener.onLoad();
				}
				return;
			}
		}

		// 액티브 요청 처리
		if (adStore.findActiveTag(adKey) != null) {
			// A fetch is already running: a repeating call hands its listener to that task, and a
			// one-shot call fails with -4.
			Logger.d("VideoAd : previous ad-fetching not completed. " + repeat);
			if (repeat) {
				adStore.claimActiveTask(adKey, listener);
			} else {
				if (listener != null) {
					listener.onFailure(-4);
				}
			}
		}
		// 신규 요청
		else {
			Logger.d("VideoAd : ad-fetching from server.");
			task = new VideoAdRequest(this, adKey);
			task.listener = listener;
			if (repeat) {
				task.inUse = true;
			}

			// The request stays in the active queue during the delay, so a second load for this
			// key takes the active path and does not start another fetch.
			adStore.addActiveTask(task);

			handler.postDelayed(new VideoAdSubmitTask(this, context, adKey), stime);
		}
	}

	// 광고가 있나 확인
	public final boolean hasVideoAd(String adKey) {
		// True only for a fetched, ready ad; an active fetch does not count.
		boolean result = false;
		if (adStore.findPendingTag(adKey) != null) {
			result = true;
		}
		return result;
	}

	public final boolean showVideoAd(Activity activity, String adKey) {
		boolean result = false;

		// Nothing is shown while the key's fetch is still active or when nothing is queued for it.
		if (adStore.findActiveTag(adKey) == null && adStore.findPendingTag(adKey) == null) {
			return false;
		}

		// 액티브 요청 처리
		if (adStore.findActiveTag(adKey) != null) {
			// 로딩 중
			return false;
		}

		// 대기 요청 처리
		if (adStore.findPendingTag(adKey) != null) {
			// 서버 호출 없이 바로 뜨게 함.. 요청 정보 삭제
			VideoAdRequest task = (VideoAdRequest) adStore.takePendingTask(adKey);
			VideoAdItem videoAd = task.videoAd;

			// 앱 아이디 설정하기
			callback.prevAppId = videoAd.getAppId();

			// 이벤트 리스너 설정
			AdMediaActivity.setVideoListener((VideoAdListener) task.listener);
			// 적립 대행 객체 설정
			AdMediaActivity.setRewardHandler(this);

			Intent intent = new Intent(activity, AdMediaActivity.class);
			intent.putExtra("extra_aditem", videoAd);
			// The activity receives the repeat flag as the string "Y" or "N", taken from inUse.
			intent.putExtra("extra_repeat", task.inUse ? "Y" : "N");
			intent.putExtra("extra_name", adKey);
			activity.startActivity(intent);
		}
		return result;
	}
}
