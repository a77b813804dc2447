/*
 * Reports the install referrer on its own thread, once per app or per package. A quick unlocked
 * check returns if the report is already recorded, and the advertising id is loaded outside any
 * lock. The report itself runs while synchronized on the shared AdService and rechecks the stored
 * report time before sending. The request carries the stored referrer, a have-referrer flag and an
 * optional session id from the SDK's preferences, and the response goes to AdEventReporter.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 인스톨 레퍼러 리포트 작업을 처리하는 쓰레드.
 */
final class ReferrerReportThread extends Thread {
    private Context context = null;
    private String appPackage = null;
    private String overrideAppId = null;
    final AdService service;

    public ReferrerReportThread(AdService service, Context context, String packageName) {
        this.service = service;
        this.context = context;
        this.appPackage = packageName;
        overrideAppId = null;
    }

    @Override
    public final void run() {
        boolean reported = false;

        // With no package, AdStorage flag 2 for requestInfo.appCode decides; with a package, a
        // positive stored report time decides.
        if (appPackage == null) {
            reported = AdStorage.hasFlag(this.context, service.requestInfo.appCode, 2);
            if (reported) return; 
        } else {
            reported = AdStorage.getReportTime(this.context, this.appPackage) > 0;
            if (reported) return;
        }

        AdService.loadAdvertisingId(context, service.requestInfo);

        if (overrideAppId != null) {
            try {
                Thread.sleep(10000);
            } catch (Exception de) {}
        }

        synchronized (service) {
            // Checked again under the lock because another thread may have finished a report while
            // this one waited.
            if (AdStorage.getReportTime(this.context, this.appPackage) > 0) {
                return;
            }
            try {
                ValueObject requestInfo = service.requestInfo.buildRequestVo(this.context);
                requestInfo.set("tnk_ref", AdStorage.getReferrer(this.context));
                SharedPreferences prefs = this.context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
                boolean haveRef = prefs.getBoolean("__tnk_30015_", false);
                requestInfo.set("have_ref", haveRef);
                String sessionId = this.context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).
                    getString("__tnk_30016_", null);
                if (sessionId != null) requestInfo.set("tnk_sid", sessionId);

                Map extVars = null;
                if (overrideAppId != null) {
                    extVars = new HashMap();
                    extVars.put("override_app_id", overrideAppId);
                }
                Object result = service.invokeService(ApiKeys.get(ApiKeys.SERVICE_REPORT), ApiKeys.get(ApiKeys.OP_REFERRER),
                    new Object[] { requestInfo, this.appPackage }, extVars);
                // Code 2 matches the flag checked for the app-level case at the start of run.
                AdEventReporter reporter = new AdEventReporter(service.requestInfo.appCode, 2, this.appPackage);
                reporter.onReturn(this.context, result);
            }
            catch (Exception e) {
                Logger.e("RPFA " + e);
            }
        }
    }

}
