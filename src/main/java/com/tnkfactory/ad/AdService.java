/*
 * Gathers the SDK's server calls behind one object that shares requestInfo and flagStore with its
 * tasks and threads. The fetch methods call invokeService and return its result directly. The
 * request methods give the same service and operation keys to a ServiceCallTask or
 * CallbackServiceTask, which runs off the main thread and reports to a ServiceCallback. Every
 * synchronous fetch except fetchImageBytes first runs loadAdvertisingId, and the tasks run it on
 * their worker thread. The count-style fetches turn failures into fixed fallback values, while the
 * ValueObject fetches cast the raw result, and ReferrerReportThread locks on this instance while
 * it reports.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.tnkfactory.framework.vo.ValueObject;

final class AdService extends AdServiceBase {

    AdService(AdRequestInfo requestInfo, FlagStore flagStore) {
        super(requestInfo, flagStore);
    }

    /**
     * Stores the key in requestInfo.phoneCountry, which fetchPointRecord, requestPointRecord,
     * getCampaignCount and requestCampaignCount send as their last argument.
     */
    final void setAuthKey(String authKey) {
        requestInfo.phoneCountry = authKey;
    }

    /**
     * Stores the key in requestInfo.userSex; no method here reads that field directly, and
     * setVersion likewise only fills requestInfo.userBirth.
     */
    final void setAppKey(String appKey) {
        requestInfo.userSex = appKey;
    }

    final void setVersion(int version) {
        requestInfo.userBirth = version;
    }

    /**
     * Does nothing unless requestInfo.doTrace is set; otherwise the sync runs on a new
     * BackgroundSendThread, so the caller returns at once.
     */
    final void startBackgroundSync(Context context, String advertisingId) {
        if (!requestInfo.doTrace) return;
        BackgroundSendThread thread = new BackgroundSendThread(this, context, advertisingId);
        thread.start();
    }

    /**
     * Starts the thread unconditionally; ReferrerReportThread itself returns early when the report
     * is already recorded.
     */
    final void startReferrerReport(Context context, String packageName) {
        ReferrerReportThread thread = new ReferrerReportThread(this, context, packageName);
        thread.start();
    }

    /**
     * Returns the unread count, or -1 on failure. A Throwable returned by invokeService, one
     * thrown by it, and the NullPointerException from unboxing a null result all end as -1.
     */
    final int fetchUnreadCount(Context context) {
        loadAdvertisingId(context, requestInfo);
        try {
            Object result = invokeService(ApiKeys.get(ApiKeys.SERVICE_POINT), ApiKeys.get(ApiKeys.OP_UNREAD_COUNT),
                new Object[] {});
            if (result instanceof Throwable) return -1;
            return (Integer)result;
        }
        catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Returns the server's long[] unchanged; a Throwable result or any exception, including a
     * failed cast, yields a new {0, -1}.
     */
    final long[] fetchPointRecord(Context context, int dateOffset, String type) {
        loadAdvertisingId(context, requestInfo);
        try {
            Object result = invokeService(ApiKeys.get(ApiKeys.SERVICE_POINT), ApiKeys.get(ApiKeys.OP_POINT_RECORD),
                new Object[] { dateOffset, type, requestInfo.phoneCountry });
            if (result instanceof Throwable) return new long[] { 0, -1 };
            return (long[])result;
        }
        catch (Throwable t) {
            return new long[] { 0, -1 };
        }
    }

    /**
     * Async form of fetchPointRecord with the same operation and arguments; the result reaches
     * callback from a ServiceCallTask.
     */
    final void requestPointRecord(Context context, int dateOffset, String type,
        ServiceCallback callback, boolean showProgress) {
        ServiceCallTask task = new ServiceCallTask(this, context, showProgress, callback);
        task.executeRequest(ApiKeys.get(ApiKeys.SERVICE_POINT), ApiKeys.get(ApiKeys.OP_POINT_RECORD), new Object[] {
            dateOffset, type, requestInfo.phoneCountry });
    }

    /**
     * Uses the same failure rule as fetchUnreadCount, but the fallback is 0, which a caller cannot
     * tell apart from a real count of zero.
     */
    final int getCampaignCount(Context context, String type) {
        loadAdvertisingId(context, requestInfo);
        try {
            Object result = invokeService(ApiKeys.get(ApiKeys.SERVICE_POINT), ApiKeys.get(ApiKeys.OP_CAMPAIGN_COUNT),
                new Object[] { type, requestInfo.phoneCountry });
            if (result instanceof Throwable) return 0;
            return (Integer)result;
        }
        catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Async form of getCampaignCount with identical arguments.
     */
    final void requestCampaignCount(Context context, String type, ServiceCallback callback,
        boolean showProgress) {
        ServiceCallTask task = new ServiceCallTask(this, context, showProgress, callback);
        task.executeRequest(ApiKeys.get(ApiKeys.SERVICE_POINT), ApiKeys.get(ApiKeys.OP_CAMPAIGN_COUNT), new Object[] {
            type, requestInfo.phoneCountry });
    }

    /**
     * Calls the ad service's OP_APP_LIST with only the request ValueObject, the same call behind
     * countPendingRewards and both reward requests below. Any non-null result that is not a
     * ValueObject makes the cast throw ClassCastException to the caller.
     */
    final ValueObject fetchUserProfile(Context context) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_APP_LIST),
                new Object[] { requestInfo.buildRequestVo(context) });
    }

    /**
     * Unlike the other ad calls, this one sends requestInfo.phoneLanguage in place of the full
     * request ValueObject.
     */
    final ValueObject fetchOfferList(Context context, long groupId, boolean includeSkip,
        int withImage) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_OFFER_LIST),
                new Object[] { groupId, requestInfo.phoneLanguage, includeSkip,
                withImage });
    }

    /**
     * This four-argument form ends with false; fetchOfferPage sends the same OP_OFFER operation
     * six arguments, with pageNo, rowCount and itemType in place of that false.
     */
    final ValueObject fetchOffer(Context context, long groupId) {
        loadAdvertisingId(context, requestInfo);
        String extMarketCodes = requestInfo.extMarketCodes();
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_OFFER),
                new Object[] { requestInfo.buildRequestVo(context), groupId, extMarketCodes,
                false });
    }

    final ValueObject fetchOfferPage(Context context, long groupId, int pageNo, int rowCount,
        String itemType) {
        loadAdvertisingId(context, requestInfo);
        String extMarketCodes = requestInfo.extMarketCodes();
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_OFFER),
                new Object[] { requestInfo.buildRequestVo(context), groupId, extMarketCodes,
                pageNo, rowCount, itemType });
    }

    final ValueObject fetchAppDetail(Context context, long appId) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_APP_DETAIL),
                new Object[] { requestInfo.buildRequestVo(context), appId });
    }

    final ValueObject fetchAppStatus(Context context, long appId) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_APP_STATUS),
                new Object[] { requestInfo.buildRequestVo(context), appId });
    }

    final ValueObject fetchNotice(Context context) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_NOTICE), ApiKeys.get(ApiKeys.OP_NOTICE),
                new Object[] { requestInfo.buildRequestVo(context), false });
    }

    /**
     * Sends 0 as the third argument; fetchCompletionPage uses the same operation with page number,
     * row count and app keys instead.
     */
    final ValueObject fetchCompletion(Context context, long dateOffset) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_NOTICE), ApiKeys.get(ApiKeys.OP_COMPLETION),
                new Object[] { requestInfo.buildRequestVo(context), dateOffset, 0 });
    }

    final ValueObject fetchCompletionPage(Context context, long dateOffset, int pageNo, int rowCount,
        String appKeys) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_NOTICE), ApiKeys.get(ApiKeys.OP_COMPLETION),
                new Object[] { requestInfo.buildRequestVo(context), dateOffset, pageNo, rowCount, appKeys });
    }

    final ValueObject fetchCampaignBanner(Context context, int count, String imageSize) {
        loadAdvertisingId(context, requestInfo);
        return (ValueObject)
            invokeService(ApiKeys.get(ApiKeys.SERVICE_BANNER), ApiKeys.get(ApiKeys.OP_CAMPAIGN_BANNER),
                new Object[] { requestInfo.buildRequestVo(context), count, imageSize });
    }

    /**
     * Unlike the plain fetches, the raw result, Throwable or not, goes through AdItemResolver
     * before the cast, so that handler's return must be a ValueObject or null.
     */
    final ValueObject fetchRewardStatus(Context context, String appKeys) {
        loadAdvertisingId(context, requestInfo);
        Object result = invokeService(ApiKeys.get(ApiKeys.SERVICE_REWARD), ApiKeys.get(ApiKeys.OP_REWARD_STATUS),
            new Object[] { requestInfo.buildRequestVo(context), appKeys });
        AdItemResolver resolver = new AdItemResolver(this);
        return (ValueObject)resolver.handleResponse(context, result);
    }

    /**
     * Runs OP_FRAME_AD rather than the OP_CAMPAIGN_BANNER used by fetchCampaignBanner, with no
     * progress dialog. FrameAdParser picks one frame ad row and loads its images on the worker
     * thread before callback sees it.
     */
    final void requestCampaignBanner(Context context, int count, String imageSize,
        ServiceCallback callback) {
        ResponseHandler responseHandler = new FrameAdParser(this);
        CallbackServiceTask task = new CallbackServiceTask(this, context, false,
            responseHandler, callback);
        task.executeRequest(ApiKeys.get(ApiKeys.SERVICE_BANNER), ApiKeys.get(ApiKeys.OP_FRAME_AD),
            new Object[] { requestInfo.buildRequestVo(context), count, imageSize });
    }

    /**
     * imageFlag goes both to the server and to IconAdParser, where bit 0x4 also loads the app
     * icon; for example, imageFlag 4 or 5 adds icon_img, and 1 does not.
     */
    final void requestOfferStatus(Context context, String appKeys, int imageFlag,
        ServiceCallback callback) {
        ResponseHandler responseHandler = new IconAdParser(this, imageFlag);
        CallbackServiceTask task = new CallbackServiceTask(this, context, false,
            responseHandler, callback);
        task.executeRequest(ApiKeys.get(ApiKeys.SERVICE_ICON), ApiKeys.get(ApiKeys.OP_ICON_AD),
            new Object[] { requestInfo.buildRequestVo(context), imageFlag, appKeys });
    }

    /**
     * The only call here that skips loadAdvertisingId; a result that is not a byte[] makes the
     * cast throw.
     */
    final byte[] fetchImageBytes(long groupId) {
        return (byte[])
            invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_IMAGE),
                new Object[] { groupId });
    }

    /**
     * Returns {0, 0} on any exception. It uses InstalledRewardCounter, which only counts rewards,
     * as requestPendingRewards does.
     */
    final int[] countPendingRewards(Context context) {
        loadAdvertisingId(context, requestInfo);
        try {
            ValueObject result = (ValueObject)invokeService(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_APP_LIST),
                new Object[] { requestInfo.buildRequestVo(context) });
            InstalledRewardCounter counter = new InstalledRewardCounter(this);
            // InstalledRewardCounter sums pnt_amt over the rows it counts and returns {app count,
            // point total}; a null result gives {0, 0} without any exception.
            return (int[])counter.handleResponse(context, result);
        }
        catch (Exception e) {
            return new int[2];
        }
    }

    /**
     * Unlike requestPendingRewards, InstalledAppRewardParser makes an extra OP_APP_DETAIL call per
     * qualifying row and marks paid apps in AdStorage, so this request changes local state.
     */
    final void requestInstalledRewards(Context context, ServiceCallback callback,
        boolean showProgress) {
        ResponseHandler responseHandler = new InstalledAppRewardParser(this);
        CallbackServiceTask task = new CallbackServiceTask(this, context, showProgress,
            responseHandler, callback);
        task.executeRequest(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_APP_LIST),
            new Object[] { requestInfo.buildRequestVo(context) });
    }

    /**
     * Sends exactly the same OP_APP_LIST arguments as requestInstalledRewards and differs only in
     * the handler, which counts and does not claim.
     */
    final void requestPendingRewards(Context context, ServiceCallback callback,
        boolean showProgress) {
        ResponseHandler responseHandler = new InstalledRewardCounter(this);
        CallbackServiceTask task = new CallbackServiceTask(this, context, showProgress,
            responseHandler, callback);
        task.executeRequest(ApiKeys.get(ApiKeys.SERVICE_AD), ApiKeys.get(ApiKeys.OP_APP_LIST),
            new Object[] { requestInfo.buildRequestVo(context) });
    }

    /**
     * Fills requestInfo.adId lazily; once it holds any non-null value, including the empty string
     * set for a null id, later calls return at once without another lookup.
     */
    public static void loadAdvertisingId(Context context, final AdRequestInfo requestInfo) {
        if (requestInfo.adId != null) return;
        try {
            AdvertisingIdInfo idInfo = AdvertisingIdHelper.getAdvertisingIdInfo(context);
            String advertisingId = idInfo.getId();
            if (advertisingId != null) {
                // Normalizes the id by dropping dashes and lowercasing, so "AB12-CD34" becomes
                // "ab12cd34".
                advertisingId = advertisingId.replaceAll("-", "").toLowerCase();
                requestInfo.adId = advertisingId;
                SharedPreferences preferences = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
                String beforeId = preferences.getString("__tnk_40016_", null);
                // The id is cached in shared preferences and written only when it changed, so
                // repeated loads avoid a synchronous commit.
                if (!advertisingId.equals(beforeId))
                    preferences.edit().putString("__tnk_40016_", advertisingId).commit();
            }
            else requestInfo.adId = "";
            // Reached only after a successful lookup, including one that gave a null id; the
            // exception path leaves adidLimit as it was.
            requestInfo.adidLimit = idInfo.isLimited();
        } catch (Exception e) {
            Logger.e("GAID " + context.getPackageName() + ": " + e.getMessage());
            requestInfo.errorMessage = e.getMessage();
            // A failed lookup still leaves AdStorage's fallback id in adId so the calls above can
            // proceed, with the failure text kept in errorMessage.
            requestInfo.adId = AdStorage.getFallbackId(context);
        }
    }

}
