package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 광고 단위를 정의하고 광고 정보를 제공합니다.
 */
public class AdItem extends AdItemBase implements Parcelable {

	/**
	 * 생성자.
	 */
	AdItem() {
		appId = 0;
	}

	/**
	 * 생성자.
	 * 
	 * @param vo 쿼리 결과
	 */
	public AdItem(final ValueObject vo) {
		applyResult(vo);
	}

	/**
	 * 바인딩 데이타를 수집합니다.
	 *
	 * @return 바인딩 데이타.
	 */
	public Map<String,? extends Object> getData() {
		Map<String,Object> map = new HashMap<String,Object>();

		map.put("app_id", appId);
		map.put("app_nm", appName);
		map.put("corp_desc", corpDesc);
		map.put("os_type",osType);
		map.put("app_pkg", appPackage);
		map.put("updt_dt", updateDate);
		map.put("badge_tag", badgeTag);
		map.put("no_inst", noInstall);
		map.put("fad_url", fadUrl);
		map.put("img_dt", imageDate);
		map.put("vdo_url", videoUrl);
		map.put("free_yn", freeYn);
		map.put("ad_type", adType);
		
		// Type 2 items stop here: actionId is published under "cpc_type" instead of "actn_id", and
		// the point and description keys are never put, so binders must not expect them.
		if(adType == 2){
			map.put("cpc_type", actionId);
			return map;
		}
		
		map.put("actn_id", actionId);
		
		map.put("pnt_unit", pointUnit);
		map.put("pnt_amt", pointAmount);
		map.put("actn_desc", actionDesc);
		map.put("user_desc", userDesc);
		
		return map;
	}

	/**
	 * 어플리케이션 인터널 아이디.
	 */
	public long getAppId() {
		return this.appId;
	}

	/**
	 * 데이타 갱신 시간
	 */
	public long getUpdateMillis() {
		return this.updateDate;
	}

	public String getTitle() {
		return this.appName;
	}

	public String getSubtitle() {
		return this.corpDesc;
	}

	/**
	 * 행동 타입
	 */
	public int getActionType() {
		return this.actionId;
	}

	public int getBadgeType() {
		return this.badgeTag;
	}

	/**
	 * 포인트 단위 명칭
	 * 
	 * @return 텍스트
	 */
	public String getPointUnit() {
		return this.pointUnit;
	}

	/**
	 * 포인트 수량
	 * 
	 * @return 정수
	 */
	public long getPointAmount() {
		return this.pointAmount;
	}

	/**
	 * 웹 콘텐츠 여부
	 *
	 * @return <code>true</code>, 웹 콘텐츠 타입
	 */
	public boolean isWebContents() {
		return "W".equals(osType);
	}

	/**
	 * 무료 콘텐츠 여부
	 *
	 * @return <code>true</code>, 무료 콘텐츠
	 */
	public boolean isFreeContents() {
		return "Y".equals(freeYn);
	}

	/**
	 * 배너 이미지 URL.
	 */
	public String getFeatureImageUrl() {
		return fadUrl;
	}

	/**
	 * 배너 데이터 갱신 시간
	 */
	public long getImageUpdateMillis() {
		return this.imageDate;
	}

	/**
	 * 동영상 클립 URL
	 */
	public String getVideoUrl() {
		return this.videoUrl;
	}
	
	/**
	 * Android package id.
	 *
	 * @see android.content.pm.PackageInfo#packageName
	 */
	public String getAppPackage() {
		return this.appPackage;
	}

	/**
	 * 앱 설명.
	 */
	public String getAppDescription() {
		// Returns the imageUrl field, which is what the Parcel round trip keeps for this value.
		return this.imageUrl;
	}

	/**
	 * 어플리케이션 설치 여부를 검사합니다.
	 * @param context {@link Context} 객체
	 *
	 * @return <code>true</code>, 페키지 설치 완료.<br>
	 * 미설치 혹은 웹 콘텐츠 타입인 경우는 <code>false</code>.
	 *
	 * @see android.content.pm.PackageManager
	 */
	public boolean isInstalled(final Context context) {
		if(appPackage == null) return false;
		// Web content ("W") is never reported as installed, even when appPackage is set.
		if("W".equals(osType))return false;
		return TnkHelper.isPackageInstalled(context, appPackage);
	}

	/**
	 * 이미지 객체를 제공합니다.
	 * @param context {@link Context} 객체
	 *
	 * @return 이미지 객체
	 *
	 * @see android.widget.ImageView#setImageBitmap
	 * @see android.widget.ImageView#setImageDrawable
	 */
	public Bitmap getIconImage(final Context context) {
		// With appId 0 no icon is loaded and null is returned.
		if(appId == 0) return null;
		return loadImage(context);
	}

	/**
	 * 배너 이미지 객체를 제공합니다.
	 * @param context {@link Context} 객체
	 * @return 이미지 객체, 배너 이미지 URL이 없으면 <code>null</code>
	 *
	 * @see android.widget.ImageView#setImageBitmap
	 * @see android.widget.ImageView#setImageDrawable
	 */
	public Bitmap loadFeaturedImage(final Context context) {
		if(fadUrl == null) return null;
		return ImageLoader.loadBitmap(context, fadUrl, imageDate);
	}

	/**
	 * 광고 정보를 요청합니다.
	 * @param context {@link Context} 객체
	 * @return 결과 코드
	 */
	public int requestInfo(final Context context) {
		return super.loadDetail(context, 0);
	}

	/**
	 * 광고 정보를 요청합니다.
	 * @param context {@link Context} 객체
	 * @param exinfo 추가 요청 값
	 * @return 결과 코드
	 */
	public int requestInfo(final Context context, final int exinfo) {
		return super.loadDetail(context, exinfo);
	}


	/**
	 * 어플리케이션 가입을 요청합니다.
	 * @param context {@link Context} 객체
	 * @return 결과 코드
	 */
	public int requestJoin(final Context context) {
		return super.loadMarketInfo(context); 
	}

	/**
	 * 설치 보상을 요청합니다.
	 * @param context {@link Context} 객체
	 * @return 결과 코드
	 */
	public int requestRewardForInstall(final Context context) {
		return super.requestInstall(context);
	}

	/**
	 * 동영상 시청 보상을 요청합니다.
	 * @param context {@link Context} 객체
	 * @return 결과 코드
	 */
	public int requestRewardForVideoView(final Context context) {
		// Delegates to requestUninstall on the base class.
		return super.requestUninstall(context);
	}

	/**
	 * 프로모션 URL을 요청합니다.
	 * @param context {@link Context} 객체
	 * @return 결과 코드
	 */
	public int requestPromotionUrl(final Context context) {
		return super.requestCpcUrl(context);
	}

	/**
	 * 행동 타입 0 광고의 참여 기록이 있는지 검사합니다.
	 * @param context {@link Context} 객체
	 * @return 참여 기록이 있으면 <code>true</code>
	 */
	public boolean hasJoinedForInstall(final Context context) {
		// The join record is read whatever the action type, but only action type 0 can report
		// true.
		final String id = AdStorage.getJoinRecord(context, appId);
		if(actionId == 0) {
			if(id == null) return false;
			return true;
		}
		return false;
	}

	public String getErrorMessage() {
		// An appId of 0 marks an item with no valid ad and wins over any retCode; codes 2 and 9
		// share that same message.
		if(appId == 0) return ErrorMessages.getInstance().ended;
		if(retCode == 0) return null;
		if(retCode == 2) return ErrorMessages.getInstance().ended;
		if(retCode == 1) return ErrorMessages.getInstance().alreadyPaid;
		if(retCode == 4) return ErrorMessages.getInstance().alreadyPaid2;
		if(retCode == 9) return ErrorMessages.getInstance().ended;
		if(retCode == 6) return ErrorMessages.getInstance().unsupportedDevice;
		if(retCode == 3) return ErrorMessages.getInstance().notReported;
		if(retCode == 10) return ErrorMessages.getInstance().installAppPrompt;
		// Codes with no fixed message fall back to the server text, then to the default message.
		if(retMessage != null) return retMessage;
		return ErrorMessages.getInstance().serverBusy;
	}

	/**
	 * 동적인 액션 스트링.
	 * @param context {@link Context} 객체
	 * @return 사용자 설명이 있으면 그 텍스트, 아니면 액션 스트링
	 */
	public String getActionText(final Context context) {

		if(userDesc != null) return userDesc;
		return getActionString(context);
	}

	/**
	 * 광고 페이지로 이동합니다.
	 * @param context {@link Context} 객체
	 * @param cgroup 부모 컨테이너 뷰
	 */
	public void gotoMarket(final Context context, final ViewGroup cgroup) {

		String trackId;

		// Only type 1 ads store a participation record, and only when openAd returns a track id.
		if(adType == 1) {
			
			if("Y".equals(webviewYn)){
				trackId = openAd(context, cgroup);
			}else{
				trackId = openAd(context, null);
			}
			
			if(trackId != null) {
				// 참여 기록 저장
				final SharedPreferences.Editor editor = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).edit();
				// The key is "0__tnk_payed_app_" plus appId, in the "__tnk_ad__" preferences.
				editor.putString("0__tnk_payed_app_" + appId, trackId);
				if(actionId == 0) {
					// For action type 0 the package is also mapped to appId.
					editor.putLong("__tnk_pkg_" + appPackage, appId);
				}
				// commit writes synchronously and blocks this thread until the preferences are
				// saved.
				editor.commit();
			}

		} else {
			
			if(!"Y".equals(webviewYn)){
				openAd(context, null);
			}else{
				openAd(context, cgroup);
			}
		}
		
		// A container of type AdContainerView is detached after the ad opens, on both branches.
		if(cgroup != null && cgroup instanceof AdContainerView) {
			final AdContainerView acv = (AdContainerView) cgroup;
			acv.removeFromParent();
		}
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match readFromParcel exactly; pointUnit is written twice, so both
	 * writes and both reads have to stay in step or every later field shifts.
	 */
	@Override public void writeToParcel(final Parcel dest, int flags) {
		dest.writeLong(appId);
		dest.writeInt(adType);
		dest.writeString(appName);
		dest.writeString(corpDesc);
		dest.writeString(appPackage);
		dest.writeString(pointUnit);
		dest.writeString(actionDesc);
		dest.writeString(osType);
		dest.writeString(imageUrl);
		dest.writeInt(actionId);
		dest.writeLong(pointAmount);
		dest.writeString(pointUnit);
		dest.writeString(fadUrl);
		dest.writeLong(imageDate);
		dest.writeString(videoUrl);
		dest.writeInt(retCode);
		dest.writeString(retMessage);
		dest.writeString(marketAppId);
		dest.writeString(marketId);
		dest.writeString(apkKey);
		dest.writeString(webviewYn);
	}

	public void readFromParcel(Parcel in) {
		appId = in.readLong();
		adType = in.readInt();
		appName = in.readString();
		corpDesc = in.readString();
		appPackage = in.readString();
		pointUnit = in.readString();
		actionDesc = in.readString();
		osType = in.readString();
		imageUrl = in.readString();
		actionId = in.readInt();
		pointAmount = in.readLong();
		pointUnit = in.readString();
		fadUrl = in.readString();
		imageDate = in.readLong();
		videoUrl = in.readString();
		retCode = in.readInt();
		retMessage = in.readString();
		marketAppId = in.readString();
		marketId = in.readString();
		apkKey = in.readString();
		webviewYn = in.readString();
	}

	/**
	 * The raw Creator type is used, so callers reading it get AdItem through an unchecked cast.
	 */
	public static final Parcelable.Creator CREATOR = new AdItemCreator();

    private AdItem(Parcel in) {
    	readFromParcel(in);
    }

    // Parcel 복원용 패키지 생성자
    AdItem(Parcel in, byte marker) {
    	this(in);
    }
}
