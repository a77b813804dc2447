/*
 * Static pass-throughs to Utils; each method forwards its arguments, or a Config constant, and
 * returns the result unchanged.
 */
package com.tnkfactory.ad;

public class AdUtils {
	public static String decodeString(final String s) {
		return Utils.decodeString(s);
	}
	
	public static String getConfigX() {
		return Utils.decodeConfig(Config.CONFIG_X);
	}

	public static String getConfigV() {
		return Utils.decodeConfig(Config.CONFIG_V);
	}
	
	public static Object invokeMethod(final Object obj, final String s, final Object[] args) {
		return Utils.invokeMethod(obj, s, args);
	}
}
