package com.tnkfactory.ad;

/**
 * Pre-defined tnk code for specify user demographic data.
 */
public final class TnkCode {
		
	/**
	 *  Male gender code.
	 */
	public static final TnkCode MALE = new TnkCode("M");
	
	/**
	 *  Female gender code.
	 */
	public static final TnkCode FEMALE = new TnkCode("F");

	private String code = null;

	/**
	 * Any string is accepted; there is no check against the predefined codes.
	 */
	public TnkCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}
}
