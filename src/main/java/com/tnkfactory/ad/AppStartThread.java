/*
 * Runs on a background thread at app start, updating launch statistics in shared preferences and
 * then contacting the service. If stored flag 1 is already set for the app code, it sends only a
 * trace request, and only when tracing is on, at most once a minute. Otherwise it sends the start
 * request. On that path it may first wait for a payment status via an alarm broadcast, then builds
 * and sends the request under the controller's lock and passes the result to AdEventReporter.
 */
package com.tnkfactory.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tnkfactory.framework.vo.ValueObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class AppStartThread extends Thread {
	private Context context = null;
	private boolean skipPayCheck = false;
	private String appHex = null;
	private String adId = null;
	final AdService controller;
	
	public AppStartThread(AdService controller, Context context, boolean paying, String appHex, String adid) {
		this.controller = controller;
		this.context = context;
		// The paying argument is kept as a flag that skips the payment check in requestStart.
		this.skipPayCheck = paying;
		this.appHex = appHex;
		this.adId = adid;
	}
	
	@Override
	public final void run() {
		Context context = this.context;
		SharedPreferences pref = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
		int totalCount = pref.getInt("__tnk_40001_", 0);
		int dailyCount = pref.getInt("__tnk_40002_", 0);
		int accumulatedDays = pref.getInt("__tnk_40003_", 0);
		int consecutiveDays = pref.getInt("__tnk_40006_", 0);
		long lastest = pref.getLong("__tnk_40004_", 0);
		long first = pref.getLong("__tnk_40008_", 0);
		long now = System.currentTimeMillis();
		// Days are compared as yyyyMMdd strings in the default time zone. With no stored last run,
		// lastest is 0 and formats as the epoch day, so a first launch counts as a new day.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String lastDay = new SimpleDateFormat("yyyyMMdd").format(new Date(lastest));
		totalCount++;
		if (today.equals(lastDay)) {
			dailyCount++;
		} else {
			dailyCount = 1;
			accumulatedDays++;
			// A gap over 24 hours resets the streak. A last run at 23:00 and now 08:00 the next
			// day is 9 hours, so consecutiveDays grows; a run two days later restarts it at 1.
			if (now - lastest > 24*60*60*1000)
				consecutiveDays = 1;
			else
				consecutiveDays++;
		}
		int intervalTime = 0;
		if (lastest > 0)
			intervalTime = (int)((now - lastest) / 3600000);
		lastest = now;
		SharedPreferences.Editor editor = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit();
		editor.putInt("__tnk_40001_", totalCount);
		editor.putInt("__tnk_40002_", dailyCount);
		editor.putInt("__tnk_40003_", accumulatedDays);
		editor.putInt("__tnk_40006_", consecutiveDays);
		editor.putInt("__tnk_40005_", intervalTime);
		editor.putLong("__tnk_40004_", lastest);
		// The number of days since the first launch is stored only once a first timestamp exists;
		// on the first run the timestamp itself is saved instead.
		if (first > 0)
			editor.putInt("__tnk_40007_", (int)((now - first) / (24*60*60*1000)));
		else
			editor.putLong("__tnk_40008_", now);
		editor.commit();
		
		if (AdStorage.hasFlag(this.context, controller.requestInfo.appCode, 1)) {
			if (controller.requestInfo.doTrace) {
				boolean requestTRTR = false;
				SharedPreferences pref2 = this.context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
				long lastRequestTime = pref2.getLong("__tnk_40014_", 0);
				long currentTime = System.currentTimeMillis() ;
				// Limits the request to one per 60 seconds. The time is committed before the
				// request, so a failed request still blocks retries for a minute.
				if (currentTime - lastRequestTime > 60 * 1000) {
					requestTRTR = true;
					pref2.edit().putLong("__tnk_40014_", currentTime).commit();
				}
				if (requestTRTR) {
					AdService.loadAdvertisingId(this.context, controller.requestInfo);
					try {
						ValueObject vo = controller.requestInfo.buildAdVo(this.context);
						controller.invokeService(TnkConstants.decode(TnkConstants.trackingService), TnkConstants.decode(TnkConstants.traceMethod), new Object[] { vo });
					} catch (Exception e) {
						Logger.e("RTR " + e);
					}
				}
			}
		} else {
			requestStart();
		}
		
	}
	
	private void requestStart() {
		
		if (TnkHelper.isEmpty(this.adId)) {
			AdService.loadAdvertisingId(context, controller.requestInfo);
		} else {
			controller.requestInfo.adId = this.adId;
		}
	
		if (this.appHex != null) {
			// When an override app id is given, the start request is delayed 10 seconds.
			try {Thread.sleep(10000);} catch (Exception ignored) {}
		}
		
		// Holding the controller lock serializes start requests. The flag is checked again inside
		// the lock, so once flag 1 is set a waiting thread returns without sending.
		synchronized (controller) {
			
			if (AdStorage.hasFlag(this.context, controller.requestInfo.appCode, 1))
				return;
			
			if (!this.skipPayCheck) {
				boolean isPaying = TnkHelper.isPaying(context);
				SharedPreferences.Editor editor = this.context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit();
				editor.putBoolean("__tnk_30015_", isPaying);
				editor.commit();
				int payStatus = AdStorage.getPayStatus(context);
				// When paying but the status is still 0, an alarm broadcast to TnkReceiver is
				// scheduled 30 seconds out. The status is then polled each second for up to 20
				// seconds, and the alarm is cancelled afterward whether or not the status changed.
				if (isPaying && payStatus == 0) {
					Intent intent = new Intent();
					intent.setClass(this.context, TnkReceiver.class);
					intent.setAction("com.tnkfactory.action.PAY_FOR_START");
					intent.putExtra("app_hex", this.appHex);
					intent.putExtra("adid", controller.requestInfo.adId);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
					AlarmManager alarmMgr = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
					alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 30, pendingIntent);
					for (int i = 0; i < 20; i++) {
						try { Thread.sleep(1000); } catch (Exception ignored) { }
						if (AdStorage.getPayStatus(context) != 0)
							break;
					}
					alarmMgr.cancel(pendingIntent);
				}
			}
			
			try {
				Context context = this.context;
				ValueObject vo = controller.requestInfo.buildRequestVo(context);
				AdStorage.appendPhoneInfo(context, vo);
				AdStorage.appendUserInfo(context, vo);
				HashMap<String, String> headers = null;
				// The override app id is sent as a request header, not in the value object.
				if (this.appHex != null) {
					headers = new HashMap<String, String>();
					headers.put("override_app_id", this.appHex);
				}
				Object rs = controller.invokeService(TnkConstants.decode(TnkConstants.startService), TnkConstants.decode(TnkConstants.startMethod), new Object[] { vo }, headers);
				
				new AdEventReporter(controller.requestInfo.appCode, 1, "__tnk_start_").onReturn(context, rs);
			} catch (Exception e) {
				Logger.e("RPFS " + e);
			}	
		}
	}
}
