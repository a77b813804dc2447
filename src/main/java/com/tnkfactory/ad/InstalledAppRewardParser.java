/*
 * Claims rewards for joined apps in the app list and returns {rewarded app count, total paid
 * points}. Each row qualifies when it has a join record, actn_id 0 and an installed package. For
 * each such row a blocking OP_APP_DETAIL call goes through the shared AdService, and on ret_cd 0
 * the app is marked in AdStorage and its pay_pnt is added. As a CallbackServiceTask handler, all
 * of these extra calls run on the worker thread.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 설치한 앱의 정보를 조회하여 포인트를 받아 오는 작업을 처리하는 클래스.
 */
final class InstalledAppRewardParser implements ResponseHandler {
    final AdService service;

    public InstalledAppRewardParser(AdService service) {
        this.service = service;
    }

    @Override
    public final Object handleResponse(Context context, Object data) {
        int appCount = 0;
        int payPoint = 0;
        // A null or Throwable result is not passed on: it yields {0, 0}, so the callback's
        // onReturn runs even when the list call failed.
        if (data != null && !(data instanceof Throwable)) {
            ValueObject result = (ValueObject)data;
            StringBuilder appNames = new StringBuilder();
            for (int index = 0; index < result.size(); index++) {
                long appId = result.getLong(index, "app_id");
                String appName = result.getString(index, "app_nm");
                String packageName = result.getString(index, "app_pkg");
                int appType = result.getInt(index, "actn_id");
                String appRecord = AdStorage.getJoinRecord(context, appId);
                if (appRecord != null) {
                    if (appType == 0 &&
                        TnkHelper.isPackageInstalled(context, packageName)) {
                        // Each app's detail call is guarded separately, so one failure is logged
                        // and the loop goes on with the totals so far. For example, two apps
                        // paying 100 and 50, with the second call failing, give {1, 100}.
                        try {
                            ValueObject appDetail = (ValueObject)
                                service.invokeService(ApiKeys.get(ApiKeys.SERVICE_AD),
                                ApiKeys.get(ApiKeys.OP_APP_DETAIL), new Object[] {
                                    service.requestInfo.buildRequestVo(context), appId} );
                            if (appDetail != null && appDetail.size() > 0) {
                                int retCode = appDetail.getInt("ret_cd");
                                if (retCode == 0) {
                                    // update flag to mark rewarded status
                                    AdStorage.setFlag(context, String.valueOf(appId), 0, "__tnk_install_", packageName);
                                    if (appCount > 0) appNames.append(",");
                                    appNames.append(appName);
                                    appCount++;
                                    payPoint += appDetail.getInt("pay_pnt", 0);
                                }
                            }
                        }
                        catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                }
            }
        }
        return new int[] { appCount, payPoint };
    }
}
