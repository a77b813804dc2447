/*
 * Declares only integer result codes: close reasons run from 0 to 2, and failure reasons are
 * negative, -1 to -5 plus -9 for a system failure.
 */
package com.tnkfactory.ad;

public interface AdListener {
	
	/*
	 * Close Result Code
	 */
	public static final int CLOSE_SIMPLE	= 0;
	public static final int CLOSE_CLICK		= 1;
	public static final int CLOSE_EXIT		= 2;

	/*
	 * Fail Result Code
	 */
	public static final int FAIL_NO_AD			= -1;
	public static final int FAIL_NO_IMAGE		= -2;
	public static final int FAIL_TIMEOUT		= -3;
	public static final int FAIL_CANCELED		= -4;
	public static final int FAIL_NOT_PREPARED	= -5;
	public static final int FAIL_SYSTEM			= -9;
}
