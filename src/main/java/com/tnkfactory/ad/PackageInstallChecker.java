/*
 * Background thread that waits, checks whether an ad's package is now installed, and if so calls
 * the ad service and may record an install flag in AdStorage. Each stage returns early when its
 * condition fails: package missing, no join record, or an empty reply.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tnkfactory.framework.vo.ValueObject;

// 설치 확인 스레드
final class PackageInstallChecker extends Thread {
	private Context context = null;
	private AdService api = null;
	private long adId = 0;
	private String packageName = null;
	
	final TnkReceiver receiver;
	
	public PackageInstallChecker(final TnkReceiver receiver, Context context, String packageName, long adId) {
		
		this.receiver = receiver;
		
		this.context = context;
		this.api = AdDataStore.getInstance(context).getService();
		this.adId = adId;
		this.packageName = packageName;
	}

	@Override
	public final void run() {

		// 일단 잠을 잤다가 --^
		// 이 상태에서 패키지 체크하여 설치 상태 확인
		try {	
			// Waits 10 seconds. An interrupt cuts the wait short, and the check still runs.
			Thread.sleep(10000);
		} catch (InterruptedException e) { }

		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// logs the error and ends the thread.
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(packageName + " APIS " + e.toString());
			return;	// 설치 안되면 여기서 종료
		} 
		
		try {
			// 광고 정보가 없으면 종료
			if (AdStorage.getJoinRecord(context, adId) == null) return;
	
			api.startBackgroundSync(context, api.requestInfo.adId);
			
			ValueObject vo = (ValueObject) api.invokeService(TnkConstants.get(TnkConstants.SERVICE_NAME), TnkConstants.get(TnkConstants.METHOD_NAME), new Object[] { api.requestInfo.buildRequestVo(context), adId });
			if (vo == null || vo.size() == 0) return;

			// Only ret_cd 0 or 4 stores the install flag keyed by the ad id; any other code
			// changes nothing.
			switch (vo.getInt("ret_cd")) {
			case 0:
			case 4:
				// 설치 성공 정보 추가
				AdStorage.setFlag(context, String.valueOf(adId), 0, "__tnk_install_", packageName);
				break;
			}
		} catch (Exception e) { Logger.e("APIS " + e.toString()); }
	}
}
