package com.tnkfactory.ad;

/**
 * Service, operation and event names of the library's own reports, as the transport and the
 * server agree on them. decode, get and resolve hand a name back as it is.
 */
final class TnkConstants {

	static final String startService = "start";
	static final String startMethod = "appStart";
	static final String trackingService = "tracking";
	static final String traceMethod = "trace";
	static final String backgroundMethod = "background";

	static final String SERVICE_NAME = "install";
	static final String METHOD_NAME = "installCheck";

	static final String REPORT_SERVICE = "report";
	static final String OPEN_REPORT_METHOD = "videoOpen";
	static final String CLICK_REPORT_METHOD = "videoClick";

	static final String CPE_EVENT_CODE = "event";
	static final String CPE_EVENT_NAME = "cpeAction";
	static final String CPC_EVENT_CODE = "event";
	static final String CPC_EVENT_NAME = "cpcAction";

	/** Build mark shown after the version number. */
	static final String suffix = "";

	/** Prefix of the interstitial logo's link; the ad's link parameter follows it. */
	static final String LOGO_URL = "";

	static String decode(String name) {
		return name;
	}

	static String get(String name) {
		return name;
	}

	static String resolve(String name) {
		return name;
	}
}
