package com.tnkfactory.ad;

/**
 * Service and operation names of the ad server's calls, as the transport and the server agree on
 * them. get hands a name back as it is.
 */
final class ApiKeys {

	static final String SERVICE_AD = "ad";
	static final String SERVICE_BANNER = "banner";
	static final String SERVICE_ICON = "icon";
	static final String SERVICE_NOTICE = "notice";
	static final String SERVICE_POINT = "point";
	static final String SERVICE_REPORT = "report";
	static final String SERVICE_REWARD = "reward";

	static final String OP_APP_DETAIL = "appDetail";
	static final String OP_APP_LIST = "appList";
	static final String OP_APP_STATUS = "appStatus";
	static final String OP_CAMPAIGN_BANNER = "campaignBanner";
	static final String OP_CAMPAIGN_COUNT = "campaignCount";
	static final String OP_COMPLETION = "completion";
	static final String OP_FRAME_AD = "frameAd";
	static final String OP_ICON_AD = "iconAd";
	static final String OP_IMAGE = "image";
	static final String OP_NOTICE = "notice";
	static final String OP_OFFER = "offer";
	static final String OP_OFFER_LIST = "offerList";
	static final String OP_POINT_RECORD = "pointRecord";
	static final String OP_REFERRER = "referrer";
	static final String OP_REWARD_STATUS = "rewardStatus";
	static final String OP_UNREAD_COUNT = "unreadCount";

	static String get(String name) {
		return name;
	}
}
