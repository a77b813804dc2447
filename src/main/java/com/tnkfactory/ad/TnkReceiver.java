/*
 * Handles three broadcast actions: a pay-for-start request that starts an AppStartThread with the
 * ad service, a once-only install referrer whose tnk_ref and tnk_sid options are saved to the
 * __tnk_ad__ preferences before a referrer report is started, and a new package install that
 * starts a PackageInstallChecker when a positive number was stored for that package.
 */
package com.tnkfactory.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;

public class TnkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if ("com.tnkfactory.action.PAY_FOR_START".equals(action)) {  
            String appHex = intent.getStringExtra("app_hex");
            String adId   = intent.getStringExtra("adid");
            AdService adService = AdDataStore.getInstance(ctx).getService();
            new AppStartThread(adService, ctx, true, appHex, adId).start();
        } else if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            // 매번 하면 안됨.
            if (ctx.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getBoolean("__tnk_40010_", false)) return;
            // The flag is committed before the referrer is parsed, so even a referrer that fails
            // to parse is never processed a second time.
            ctx.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit().putBoolean("__tnk_40010_", true).commit();

            Bundle extras = intent.getExtras();
            String referrer = null;
            if (extras != null && extras.containsKey("referrer")) {
                try {
                    referrer = extras.getString("referrer");
                    referrer = URLDecoder.decode(referrer, "utf-8");
                    // URLDecoder removes one level of encoding; these replacements undo a second
                    // level for separators only, so tnk_ref%253D12 becomes tnk_ref%3D12 and then
                    // tnk_ref=12.
                    referrer = referrer.replace("%3D", "=").replace("%3d", "=").replace("%26", "&");
                    String opts[] = referrer.split("&");
                    for (String opt : opts) {
                        if (opt.startsWith("tnk_ref=")) {
                            // A non-numeric value throws NumberFormatException into the empty
                            // catch, which also skips any options after it; a referrer key holding
                            // null fails the same way in URLDecoder.
                            int ref = Integer.parseInt(opt.replace("tnk_ref=", ""));
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit();
                            editor.putInt("__tnk_30013_", ref);
                            editor.commit();
                        } else if (opt.startsWith("tnk_sid=")) {
                            String sid = opt.replace("tnk_sid=", "");
                            SharedPreferences.Editor editor = ctx.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit();
                            editor.putString("__tnk_30016_", sid);
                            editor.commit();
                        }
                    }
                } catch (Exception e) {
                }
            }
            Log.d("tnkad", "install referrer : " + extras + " , " + referrer);
            // The report is started whether or not any option was found or saved.
            AdDataStore.getInstance(ctx).getService().startReferrerReport(ctx, null);
        } else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            String pkg = intent.getData().getSchemeSpecificPart();

            boolean bReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            // Reinstalls and updates carry EXTRA_REPLACING as true and are ignored.
            if (bReplace == false) {
                // Check Install
                long pno = ctx.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getLong("__tnk_pkg_"+pkg, 0);
                // A package with no stored entry reads as 0 and is skipped.
                if (pno > 0) {
                    new PackageInstallChecker(this, ctx, pkg, pno).start();
                }
            }
        }
    }

    /**
     * Event when app payment is finished
     * @param ctx context
     * @param paymentId payment id
     * @param packetId packet id
     * @param price package price
     */
    protected void onPayment(Context ctx, long paymentId, int packetId, int price) {
    }
}
