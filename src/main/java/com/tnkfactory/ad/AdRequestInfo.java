/*
 * Holds device, app and user attributes and turns them into request value objects for the ad
 * service. buildRequestVo writes the full start request and buildAdVo a smaller set of phone and
 * user fields. Both fill user sex and birth from shared preferences when the fields are unset and
 * keep what they find on the instance. Boolean flags are sent as "Y" or "N" strings.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tnkfactory.framework.vo.ValueObject;

final class AdRequestInfo {

	String appCode = null;
	String appPackage = null;
	String appVersion = null;
	String osVersion = null;
	String phoneModel = null;
	String phoneOs = null;
	String phoneNation = null;
	String phoneLanguage = null;
	String deviceImei = null;
	String deviceAdvertiserId = null;
	String mediaKey = null;
	String adId = null;
	String phoneNumber = null;
	long prevAppId = 0;
	String phoneTelco = null;
	String phoneCountry = null;
	
	String userSex = null;
	int userBirth = -1;
	
	boolean extMarketTnk = false;
	boolean extMarketK = false;
	boolean extMarketO = false;
	boolean dspEnabled = true;
	boolean doTrace = false;
	boolean adidLimit = false;
	
	boolean pkgrEnabled = false;
	
	String rootYn = "N";
	String vmYn = "N";
	
	int resCode = 0;
	
	float screenScale = 1;
	float fontScale = 1;
	float baseWidth = 320;
	
	String errorMessage = null;
	
	/**
	 * Joins the enabled market flags with "|" in T, K, O order; for example Tnk and O set gives
	 * "T|O". Returns null when none is set, so all_ext_mkt is then stored as null.
	 */
	public final String extMarketCodes() {
		StringBuilder sb = new StringBuilder();
		if (extMarketTnk)
			sb.append("|T");
		if (extMarketK)
			sb.append("|K");
		if (extMarketO)
			sb.append("|O");
		String str = sb.toString();
		// Drops the leading "|" that every appended code carries.
		if (str.length() > 0)
			str = str.substring(1);
		else
			str = null;
		return str;
	}
	
	public final ValueObject buildAdVo(Context context) {
		ValueObject vo = new ValueObject();
		setPhoneInfo(vo);
		setUserInfo(context, vo);
		AdStorage.appendPhoneInfo(context, vo);
		AdStorage.appendUserInfo(context, vo);
		return vo;
	}

	public final ValueObject buildRequestVo(Context context) {

		ValueObject vo = new ValueObject();
		
		setPhoneInfo(vo);
		
		vo.set("res_cd", resCode);
		vo.set("app_ver", appVersion);
		vo.set("app_pkg", appPackage);
		vo.set("os_type", "A");
		vo.set("all_ext_mkt", extMarketCodes());
		vo.set("vdo_yn", "Y");
		vo.set("root_yn", rootYn);
		vo.set("vm_yn", vmYn);
		vo.set("os_ver", osVersion);
		// prev_app_id is sent only when positive; zero means no previous app.
		if (prevAppId > 0)
			vo.set("prev_app_id", prevAppId);
		vo.set("dsp_yn", "Y");
		vo.set("do_trace", this.doTrace ? "Y" : "N");
			
		setUserInfo(context, vo);

		vo.set("cpm_yn", "Y");
		if (this.errorMessage != null)
			vo.set("err_msg", this.errorMessage);
		
		vo.set("adid_limit", this.adidLimit ? "Y" : "N");
		vo.set("bld_osv", System.getProperty("os.version"));
		vo.set("bld_prd", Build.PRODUCT);
		vo.set("jcp", System.getProperty("java.class.path"));
		
		vo.set("pkgr_yn", this.pkgrEnabled ? "Y" : "N");
		
		return vo;
	}
	
	private void setPhoneInfo(ValueObject vo) {
		vo.set("ph_mdl", this.phoneModel);
		vo.set("ph_os", this.phoneOs);
		vo.set("ph_ntn", this.phoneNation);
		vo.set("ph_lang", this.phoneLanguage);
		vo.set("ph_telco", this.phoneTelco);
	}
	
	private void setUserInfo(Context context, ValueObject vo) {
		// A missing sex or a non-positive birth is looked up in preferences. Once a value is found
		// it stays in the field, so later calls skip the lookup.
		if (this.userSex == null) {
			SharedPreferences pref = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
			this.userSex = pref.getString("__tnk_50001_", null);
		}
		if (this.userSex != null) {
			vo.set("user_sex", this.userSex);
		}
		if (this.userBirth <= 0) {
			SharedPreferences pref = context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE);
			this.userBirth = pref.getInt("__tnk_50002_", 0);
		}
		// A birth of 0, the preference default, means unknown and is left out.
		if (this.userBirth > 0) {
			vo.set("user_brth", this.userBirth);
		}
	}
}
