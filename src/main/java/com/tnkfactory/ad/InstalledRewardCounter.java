/*
 * Counts the app-list rows that could still be rewarded and sums their pnt_amt, returning {count,
 * points}, with no server call beyond the list already fetched; null or Throwable input gives {0,
 * 0}.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Count the number of actions to be rewarded.
 */
final class InstalledRewardCounter implements ResponseHandler {
    final AdService service;

    InstalledRewardCounter(AdService service) {
        this.service = service;
    }

    @Override
    public final Object handleResponse(Context context, Object data) {
        int appCount = 0;
        int payPoint = 0;
        if (data != null && !(data instanceof Throwable)) {
            ValueObject result = (ValueObject)data;
            for (int index = 0; index < result.size(); index++) {
                long appId = result.getLong(index, "app_id");
                String packageName = result.getString(index, "app_pkg");
                String appRecord = AdStorage.getJoinRecord(context, appId);
                int appPayPoint = result.getInt(index, "pnt_amt");
                // A join record counts the row outright. Otherwise the row counts only if its
                // package is not installed and flag slot 0, the one InstalledAppRewardParser sets
                // after paying, is absent. For example, rows (record, 30), (no record, not
                // installed, no flag, 20) and (no record, installed, 10) give {2, 50}.
                if (appRecord != null) {
                    appCount++;
                    payPoint += appPayPoint;
                }
                else {
                    if (!TnkHelper.isPackageInstalled(context, packageName)
                        && !AdStorage.hasFlag(context, String.valueOf(appId), 0)) {
                        appCount++;
                        payPoint += appPayPoint;
                    }
                }
            }
        }
        return new int[] {appCount, payPoint};
    }

}
