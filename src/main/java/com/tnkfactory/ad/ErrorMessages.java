/*
 * Holds every text the library shows as a public field that callers read directly, such as confirm
 * and cancel for dialog defaults or close for the panel button. getInstance builds one language
 * subclass on its first call, from the default locale's language code, and hands back that same
 * object afterwards. The locale is read only once, so a language change later in the process
 * leaves the texts as they were. countFormatter travels with the texts so that figures are
 * shortened in the same language.
 */
package com.tnkfactory.ad;

import java.util.Locale;

/**
 * The library's texts, one field each, assigned by the language's subclass: Japanese where the
 * device's language is Japanese, Korean otherwise.
 */
public abstract class ErrorMessages {

	/**
	 * Built lazily by getInstance; never reset, so it lives for the process.
	 */
	private static ErrorMessages instance = null;

	/**
	 * TnkHelper.showDialog falls back to confirm and cancel when its button texts are null.
	 */
	public String confirm;
	public String cancel;
	public String close;
	public String end;
	public String move;
	public String paymentComplete;
	public String showDescription;
	public String moveLabel;
	public String installAppButton;
	public String launchApp;
	public String cmListen;
	public String redisplay;
	public String open;
	public String cmInstallMessage;
	public String moveButtonInstall;
	public String returnConfirm;
	public String launchAfterInstall;
	public String moveButtonShows;
	public String homeShortcut;
	public String moveAfterCm;
	public String watchCm;
	public String alreadyPaid;
	public String pointsGranted;
	public String installing;
	public String requestFreePoint;
	public String normalPointRequest;
	public String noPointApp;
	public String invalidInput;
	public String alreadyPaid2;
	public String serverBusy;
	public String ended;
	public String invalidMarket;
	public String notInstalledMove;
	public String notSupported;
	public String unsupportedDevice;
	public String notReported;
	public String failed;
	public String rewardConditions;
	public String afterInstallCheck;
	public String installAppPrompt;
	public String afterInstallRun;
	public String hideConfirm;
	public String hide;
	public String showAll;
	public String showAllConfirm;
	public String app;
	public String tstoreMissing;
	public String ollehMissing;
	/**
	 * These store and browser texts are the messages TnkHelper.open shows when no activity takes
	 * the link.
	 */
	public String uplusMissing;
	public String googlePlayMissing;
	public String browserMissing;
	public String runFailed;
	public String free;
	public String paid;
	public String web;
	public String appConfirmHtml;
	public String event;
	public String pointSupportQuestion;
	public String tnkAdVersion;
	public String watchFirst;
	public String afterInstallReturn;
	public String installApp;
	public String runAfterInstall;
	public String eventPage;
	public String install;
	public String privacyUrl;
	public String exitConfirm;

	/** Shortens point and count figures for the language. */
	public CountFormatter countFormatter;

	/**
	 * Synchronized so that two threads making the first call cannot build two instances.
	 */
	public static synchronized ErrorMessages getInstance() {
		if (instance == null) {
			// Only the language code is compared, so ja_JP and ja both give Japanese, while ko, en
			// or any other language gives Korean.
			if ("ja".equals(Locale.getDefault().getLanguage())) instance = new JapaneseMessages();
			else instance = new KoreanMessages();
		}
		return instance;
	}
}
