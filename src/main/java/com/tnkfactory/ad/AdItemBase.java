/*
 * Holds one offer's fields and the server calls that fill them and act on them. applyResult copies
 * a reply map into the fields, and loadDetail calls it after a fetch. Each request method stores
 * the reply fields it reads in retCode and the other fields, then returns retCode; a thrown
 * failure gives 99, and so does an empty reply where that is checked. openAd reads the marketId,
 * marketAppId, apkKey and osType that requestMarketAction, loadMarketInfo or a CPC URL request
 * left behind. If none of those ran, marketId is null and openAd only shows the invalid-market
 * message.
 */
package com.tnkfactory.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

public class AdItemBase {
	
	protected long   appId        = 0L;
	protected String appName      = "";
	protected String corpDesc     = "";
	protected String imageUrl     = null;
	/**
	 * applyResult, reportAction and toString branch on this value. Any value other than 2,
	 * including the initial 0, makes applyResult read the action and point fields.
	 */
	protected int    adType       = 0;        // 1:action, 2:cpc

	/**
	 * Stays -1 until applyResult sets it. For adType 2 it holds cpc_type instead of actn_id, and
	 * getActionString picks its text from the values 0 to 3.
	 */
	protected int    actionId     = -1;
	protected String actionDesc   = null;

	protected String userDesc     = null;
	protected String pointUnit    = "";      // 포인트 단위 (CPC 광고는 없음)
	protected long   pointAmount  = 0L;    //  포인트 금액

	protected String osType       = "A"; 
	protected String freeYn       = "Y";
	protected String appPackage   = null;
	protected long   updateDate   = 0L;	
	protected String noInstall    = "N";		
	protected int    badgeTag     = 0;
	protected String fadUrl       = null;
	protected long   imageDate    = 0L;
	protected String videoUrl     = null;		

	/**
	 * Result of the last request method. 99 marks a thrown failure or an empty reply, 5 and 10
	 * come from requestInstall's local checks, and other values are copied from the reply's
	 * ret_cd.
	 */
	protected int    retCode      = 0;
	protected String retMessage   = null;
	/**
	 * Set together with marketId by the market and CPC requests. For CPC this holds the URL and
	 * marketId is forced to W, which openAd treats as a link.
	 */
	protected String marketAppId  = null;
	protected String marketId     = null;
	protected String apkKey       = null;	
	protected String webviewYn    = null;
	
	
	/**
	 * Null or empty input zeroes appId and leaves every other field unchanged. Otherwise each
	 * getter is given the current field as its default, so a key missing from cps keeps the
	 * earlier value and a partial reply updates only the keys it carries.
	 */
	void applyResult(ValueObject cps) {
		
		if (cps == null || cps.size() == 0 ) { 
			this.appId = 0L; 
			return; 
		}
		
		this.retCode = cps.getInt("ret_cd", this.retCode);
		this.retMessage = cps.getString("ret_msg", this.retMessage);

		this.appId = cps.getLong("app_id", this.appId);
		this.appName = cps.getString("app_nm", this.appName);
		this.corpDesc = cps.getString("corp_desc", this.corpDesc);
		this.osType =  cps.getString("os_type", this.osType);				
		this.appPackage = cps.getString("app_pkg", this.appPackage);				
		this.updateDate = cps.getLong("updt_dt", this.updateDate);		
		this.badgeTag = cps.getInt("badge_tag", this.badgeTag);
		this.noInstall = cps.getString("no_inst", this.noInstall);
		this.fadUrl = cps.getString("fad_url", this.fadUrl);
		this.imageDate = cps.getLong("img_dt", this.imageDate);
		this.videoUrl = cps.getString("vdo_url", this.videoUrl);
		this.freeYn = cps.getString("free_yn", this.freeYn);
		this.adType = cps.getInt("ad_type", this.adType)  ;
		
		// A CPC item takes actionId from cpc_type and leaves the point and description fields
		// untouched. Every other type, including 0 when ad_type is absent, reads the action, point
		// and text fields.
		if ( this.adType == 2 ) {
			
			this.actionId = cps.getInt("cpc_type", this.actionId) ; 
			
		}else {
					
			this.actionId = cps.getInt("actn_id", this.actionId) ;
			this.pointUnit = cps.getString("pnt_unit", this.pointUnit);
			this.pointAmount = cps.getLong("pnt_amt", this.pointAmount);
			this.actionDesc = cps.getString("actn_desc", this.actionDesc);
			this.userDesc = cps.getString("user_desc", this.userDesc);
			
		}
		
		// The decoded icon goes into IconCache under appId, which was already set above.
		// loadDetail asks IconCache.getBitmap for this id to decide whether to request the image.
		byte[] imageBytes = (byte[]) cps.get("app_img");
		if ( imageBytes != null ) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			IconCache.getInstance().putBitmap(this.appId, bitmap);
		}
		
	} 
	
	/**
	 * Tries IconCache.loadBitmap with appId and updateDate first. Only on a miss does it fetch the
	 * bytes from the service, decode them and save the bitmap back for later calls. An exception
	 * is logged, and the method returns whatever bitmap it held at that point, which may be null.
	 */
	protected final Bitmap loadImage(Context context) {
		
		Bitmap bitmap = IconCache.getInstance().loadBitmap(context, this.appId, this.updateDate);
		
		if ( bitmap == null ) {
			try{
				byte[] imageBytes = AdDataStore.getInstance(context).getService().fetchImageBytes(this.appId);
				if ( imageBytes != null ) {
					bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, null);
					IconCache.getInstance().saveBitmap(context, this.appId, bitmap);
				}
			}catch( Exception e){
				Logger.e("GIB " + e.toString());
			}
		}
		
		return bitmap;
	}
		
	/**
	 * Requests the icon with the offer only when IconCache has none for appId, then passes the
	 * reply to applyResult. An empty reply or any Throwable sets 99. Otherwise the result is the
	 * ret_cd read by applyResult, or 0 if the reply lacks it, because retCode was cleared just
	 * before.
	 */
	protected final int loadDetail(Context context, int width){
		
		boolean loadImage = (IconCache.getInstance().getBitmap(this.appId)==null) ? true : false;
		
		try{
			
			this.retCode = 0;  // clear error
						
			ValueObject cps =  AdDataStore.getInstance(context).getService().fetchOfferList(context, this.appId, loadImage, width);
			if ( cps == null ||  cps.size() == 0 ) {
				this.retCode = 99;
				return retCode;
			}
			
			applyResult(cps);
			
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}				
		
		return retCode;
	}
	
	/**
	 * Copies the return code and market fields straight from the reply. Only webview_yn has a
	 * default, Y. Any Throwable while fetching or reading, a null reply included, sets 99 and
	 * keeps the exception text in retMessage.
	 */
	protected final int requestMarketAction(Context context, int adtype, int earnPoint, String datetime) {
		
		try{
		
			this.retCode = 0;  // clear error
			
			ValueObject cps =  AdDataStore.getInstance(context).getService().fetchOfferPage(context, this.appId, adtype, earnPoint, datetime);
			
			this.retCode = cps.getInt("ret_cd");
			this.retMessage = cps.getString("ret_msg");
			this.marketAppId = cps.getString("mkt_app_id");
			this.marketId = cps.getString("mkt_id");
			this.apkKey = cps.getString("apk_key");
			this.webviewYn = cps.getString("webview_yn", "Y");
			
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}				
		
		return retCode;
	}
	
	/**
	 * Handles the reply the same way as requestMarketAction, but the request carries only appId,
	 * with no action type, points or time.
	 */
	protected final int loadMarketInfo(Context context){
		
		try{
		
			this.retCode = 0;  // clear error
			
			ValueObject cps =  AdDataStore.getInstance(context).getService().fetchOffer(context, this.appId);
			  
    		this.retCode = cps.getInt("ret_cd");
			this.retMessage = cps.getString("ret_msg");
			this.marketAppId = cps.getString("mkt_app_id");
			this.marketId = cps.getString("mkt_id");
			this.apkKey = cps.getString("apk_key");
			this.webviewYn = cps.getString("webview_yn", "Y");
			
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}	
		
		return retCode;
	}	
	
	/**
	 * Each check stops the method, in this order: no stored join record for appId gives 5, then an
	 * uninstalled appPackage gives 10. Only after both pass is the server called, and an empty
	 * reply gives 99.
	 */
	protected final int requestInstall(Context context) {

		// app_id is valid ?
		if (AdStorage.getJoinRecord(context, this.appId) == null ){
			this.retCode = 5;
			return this.retCode;
		}
		
		// installed ?
		if (TnkHelper.isPackageInstalled(context, this.appPackage)==false){
			this.retCode = 10;
			return this.retCode;
		}

		try{
			ValueObject cps =  AdDataStore.getInstance(context).getService().fetchAppDetail(context, this.appId);
		    if (cps == null || cps.size() == 0) { 
				this.retCode = 99;
		    	return this.retCode; 
		    }
		    
			// done request
			this.retCode = cps.getInt("ret_cd");
			this.retMessage =cps.getString("ret_msg");
					
			// ret_cd 0 and 4 both store state 0 for appId in the install flag group, with the
			// package name. Any other code leaves storage unchanged and is simply returned.
			switch(this.retCode){
			  case 0 :
				  AdStorage.setFlag(context, String.valueOf(this.appId), 0, "__tnk_install_", this.appPackage);
				  break;
			  case 4 : 
				  AdStorage.setFlag(context, String.valueOf(this.appId), 0, "__tnk_install_", this.appPackage);
				  break;
			}
								
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}		
		return this.retCode;
	}
	
	/**
	 * Unlike requestInstall, this makes no local check and does not clear retCode first. An empty
	 * reply or a Throwable gives 99, otherwise ret_cd is returned.
	 */
	protected final int requestUninstall(Context context){
		try{

			ValueObject cps =  AdDataStore.getInstance(context).getService().fetchAppStatus(context, this.appId);
		    if (cps == null || cps.size() == 0) { 
				this.retCode = 99;
		    	return this.retCode; 
		    }

			this.retCode = cps.getInt("ret_cd");
			this.retMessage = cps.getString("ret_msg");
			
			// ret_cd 0 or 4 stores state 3 for appId in the same flag group, with no package name.
			// Other codes change nothing.
			switch(this.retCode){
			  case 0 :
				  AdStorage.setFlag(context, String.valueOf(this.appId), 3, "__tnk_install_", null);
				  break;
			  case 4 : 
				  AdStorage.setFlag(context, String.valueOf(this.appId), 3, "__tnk_install_", null);
				  break;
			}			
			
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		
		return this.retCode;
		
	}

	/**
	 * retCode becomes 0 only after the fetch returns, so a thrown fetch leaves 99 instead.
	 * marketId is fixed to W so that openAd opens cpc_url as a link.
	 */
	protected final int requestCpcUrl(Context context) {
		
		try{
		
		  ValueObject cps =  AdDataStore.getInstance(context).getService().fetchCompletion(context, this.appId); 

		  this.retCode = 0; // clear error
		  this.marketAppId = cps.getString("cpc_url");
		  this.marketId = "W";
		  this.webviewYn = cps.getString("webview_yn", "Y");
		
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}		

		return retCode;
	}	
	
	/**
	 * Works like requestCpcUrl, but the request also carries the action type, points and time.
	 */
	protected final int requestCpcUrlWithAction(Context context, int adtype, int earnPoint, String datetime) {
		
		try{
		
		  ValueObject cps =  AdDataStore.getInstance(context).getService().fetchCompletionPage(context, this.appId, adtype, earnPoint, datetime);		

		  this.retCode = 0; // clear error
		  this.marketAppId = cps.getString("cpc_url");
		  this.marketId = "W";
		  this.webviewYn = cps.getString("webview_yn", "Y");
		
		}catch(Throwable e){
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}		
		
		return retCode;
	}
	
	/**
	 * Sends an event only for adType 1 or 2, each with its own resolved service code and name.
	 * Both pass appId, actionId, adtype, earnPoint and datetime in that order. Other types send
	 * nothing, and exceptions are only logged, never thrown or put in retCode.
	 */
	protected final void reportAction(Context context, int adtype, int earnPoint, String datetime){
		
		
		try{
		
			AdService ds =AdDataStore.getInstance(context).getService();

			if ( this.adType==1 ) {
			 		 				 
				final long appID = this.appId;
				final int extra = this.actionId;
				final String eventCd = TnkConstants.resolve(TnkConstants.CPE_EVENT_CODE);
				final String eventNm = TnkConstants.resolve(TnkConstants.CPE_EVENT_NAME);
				ds.invokeService(eventCd, eventNm, new Object[]{appID, extra, adtype, earnPoint, datetime});
				
			}else if ( this.adType==2 ) {

				final long appID = this.appId;
				final int extra = this.actionId;
				final String eventCd = TnkConstants.resolve(TnkConstants.CPC_EVENT_CODE);
				final String eventNm = TnkConstants.resolve(TnkConstants.CPC_EVENT_NAME);
            	ds.invokeService(eventCd, eventNm, new Object[]{appID, extra, adtype, earnPoint, datetime});					
            	
			}
		
		}catch(Exception e){
			Logger.e("SIP "  + e.toString());
		}
	}
	
	/**
	 * Returns the opener's result, or a W- or V-prefixed URL when it opened the URL itself, or
	 * null after showing the invalid-market message.
	 */
	protected final String openAd(Context context, ViewGroup parent) {
		
		if ( "W".equals(this.marketId) ) {
		
			String adUrl = this.marketAppId;
			
			if ( adUrl==null ) {
				
				// no url, unavailable market
				String msg = ErrorMessages.getInstance().invalidMarket;
				TnkHelper.showMessage(context, msg);
				return null;
				
			}else if ( TnkHelper.isEmpty(this.apkKey) == false ) {
				if(adUrl.contains("?")){
					adUrl = adUrl + "&adkey=" + this.apkKey;
				}else{
					adUrl = adUrl + "?adkey=" + this.apkKey;
				}
			}				
			
			// With osType W or no parent view, the URL goes to openWebUrl. Otherwise a URL that is
			// not http or https goes to an ACTION_VIEW intent, and an http(s) URL is shown in an
			// overlay inside parent.
			if ( "W".equals(this.osType) || parent==null ) {
				
				return TnkHelper.openWebUrl(context, adUrl, false);
			
			}else {
				
				if (adUrl.startsWith("http://") == false && adUrl.startsWith("https://") == false){
					// not available webview
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
					try{
						context.startActivity(intent);
					}catch(ActivityNotFoundException e){
						TnkHelper.showMessage(context, ErrorMessages.getInstance().invalidMarket);
						return null;
					}
					// The prefix tells the caller how the URL was opened: W for an external
					// activity, V for the in-layout overlay.
					return "W" + adUrl;
				}else{
					// webview overlay on the parent view
					AdWebOverlayView.showAd(ErrorMessages.getInstance().eventPage, adUrl, parent);
					return "V" + adUrl;
				}
				
			}
			
		}else if ("T".equals(this.marketId) ) {
			// The other market codes pass marketAppId to the matching TnkHelper opener. A null or
			// unknown marketId falls through to the message branch.
			return TnkHelper.openMarketT(context, this.marketAppId,false);
			
		}else if ("G".equals(this.marketId) ) {
			return TnkHelper.openMarketG(context, this.marketAppId,false);
		
		}else if ("K".equals(this.marketId) ) {
			return TnkHelper.openMarketK(context, this.marketAppId,false);
		
		}else if ("O".equals(this.marketId) ) {
			return TnkHelper.openMarketO(context, this.marketAppId,false);
		
		}else { //일치하는 마켓이 없으면 안내 메시지를 보여준다
			TnkHelper.showMessage(context, ErrorMessages.getInstance().invalidMarket);
			return null;
		}
	
	}
	
	/**
	 * Picks the guide text by actionId. 3 gives the watchCm text and 2 gives actionDesc. For 1 and
	 * 0, a nonzero style resource id wins; otherwise a template is used with {unit} replaced by
	 * pointUnit, and for 0 the iconCpi setting selects which template. Any other actionId, such as
	 * -1, yields an empty string.
	 */
	protected String getActionString(Context context){

		ErrorMessages resource = ErrorMessages.getInstance();
		
		StringBuilder sb = new StringBuilder();

		if (actionId == 3) {// other action
			sb.append(resource.watchCm);
		} else if (actionId == 2) {// guide action
			sb.append(actionDesc);
		} else if (actionId == 1) {// cpe
			
			if(TnkStyle.resIdToastMessageCPE!=0){
				return context.getResources().getString(TnkStyle.resIdToastMessageCPE);
			}else{
				return resource.afterInstallRun.replace("{unit}", pointUnit);
			}
			
		} else if(actionId == 0) { //CPI
			if(TnkStyle.resIdToastMessageCPI!=0){
				return context.getResources().getString(TnkStyle.resIdToastMessageCPI);
			}else{
				if(AdDataStore.getInstance(context).getService().settings.iconCpi ){//아이콘 CPI인 경우
					String guide =  resource.runAfterInstall;
					return guide.replace("{unit}", pointUnit);
				}else{
					String guide =  resource.afterInstallCheck;
					return guide.replace("{unit}", pointUnit);		
				}
			}		
		}
		
		return sb.toString();
	
	}
	

	@Override
	public String toString(){
		StringBuilder s = new StringBuilder();
		s.append("{")
			.append("(").append(this.adType).append(")")
			.append(" app_id=").append(this.appId)
			.append(",title=").append(this.appName)
			.append(",subtitle=").append(this.corpDesc);
		// Action and point fields appear only for adType 1, and cpc_type only for adType 2.
		if ( this.adType == 1) {
			s.append(",action=").append(this.actionId);
			s.append(",point=").append(this.pointAmount).append(this.pointUnit);
			s.append(",desc=").append(this.actionDesc);
		}else if ( this.adType == 2 ) {
			s.append(",cpc_type=").append(this.actionId);
		}
		s.append("}");
		return s.toString();
	}
		
}
