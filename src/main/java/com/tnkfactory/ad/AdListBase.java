/*
 * Builds an AdItemList from one of three service lists, making one AdItem or ImageAdItem per row,
 * then calls refresh on the list. Every method logs any Throwable and still returns the list, so a
 * failed fetch gives an empty or partly filled list rather than an error.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

public class AdListBase {
	
	/** 광고 리스트 (헤더 메시지 포함) **/
	protected static AdItemList loadAdListWithHeader(Context context) {
		
		AdItemList adItemList = new AdItemList();
		
		try{
			
	    	AdService ds = AdDataStore.getInstance(context).getService();
	    	ValueObject list = ds.fetchUserProfile(context);
	    	
	    	if ( list != null && list.size() > 0 ) {
	    		// The header text comes from the same result whose rows become the items.
	    		adItemList.setHeaderMessage(list.getString("hdr_msg"));
			}
	    	    	
	    	for ( int i = 0; i < list.size(); i++ ) {
	    		ValueObject cps = list.getRowAsVo(i); 
	    		adItemList.add(new AdItem(cps));
	    	}
	    	
	    	// refresh runs only after every row has been added, and is skipped if a row throws.
	    	adItemList.refresh(context);
		    	
		}catch(Throwable e){
			Logger.e(e.toString());
		}
		
		return adItemList;
	}
	
	
	/** 광고 리스트 **/
	protected static AdItemList loadAdList(Context context) {
		
		AdItemList adItemList = new AdItemList();
		
		try{
			
	    	AdService ds = AdDataStore.getInstance(context).getService();
	    	ValueObject list = ds.fetchNotice(context);
	    	
	    	for ( int i = 0; i < list.size(); i++ ) {
	    		ValueObject cps = list.getRowAsVo(i); 
	    		 
	    		adItemList.add(new AdItem(cps));
	    	}
	    	
	    	adItemList.refresh(context);
	
		}catch(Throwable e){
			Logger.e(e.toString());
		}
		
		return adItemList;
	}	
	
	/** 이미지 광고 리스트 **/
	protected static AdItemList loadImageAdList(Context context,int adType,String adkey){
		
		AdItemList adItemList = new AdItemList();
		
		try{
				    	
	    	AdService ds = AdDataStore.getInstance(context).getService();
	    	ValueObject list = ds.fetchCampaignBanner(context, adType, adkey);	    	
	    	
	    	for ( int i = 0; i < list.size(); i++ ) {
	    		ValueObject cps = list.getRowAsVo(i); 
	    		adItemList.add(new ImageAdItem(cps));
	    	}

	    	adItemList.refresh(context);
		
		}catch(Throwable e){
			Logger.e(e.toString());
		}
		
		return adItemList;
	}
	
}
