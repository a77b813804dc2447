package com.tnkfactory.ad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers shared by the library's parts.
 */
final class TnkHelper {

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static boolean isPackageInstalled(Context context, String packageName) {
		if (isEmpty(packageName)) return false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** No billing service is linked in: answers what the start report stored, unpaid by default. */
	static boolean isPaying(Context context) {
		return context.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getBoolean("__tnk_30015_", false);
	}

	static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	static void writeFile(byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** Shows a short message; callable from any thread. */
	static void showMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	static void showDialog(Context context, String title, String message, String positiveText,
		DialogInterface.OnClickListener positive, String negativeText, DialogInterface.OnClickListener negative) {
		ErrorMessages texts = ErrorMessages.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!isEmpty(title)) builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText == null ? texts.confirm : positiveText, positive);
		if (negative != null || negativeText != null)
			builder.setNegativeButton(negativeText == null ? texts.cancel : negativeText, negative);
		builder.show();
	}

	static ProgressDialog showProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/** Dismisses the dialog when it still shows; its window may already be gone. */
	static void dismissProgressDialog(ProgressDialog dialog) {
		if (dialog == null || !dialog.isShowing()) return;
		try {
			dialog.dismiss();
		} catch (Exception ignored) {
		}
	}

	static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	/** {width, height, orientation} of the screen in pixels; orientation 1 is portrait. */
	static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels,
			context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1 };
	}

	/** The interstitial slot that the frame ad is asked for: the screen's orientation. */
	static int getAdSlot(Context context) {
		return getScreenSize(context)[2];
	}

	static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** What the helpdesk needs to find this user: the app, its id and the device's id. */
	static String getInfoText(Context context) {
		AdRequestInfo info = AdDataStore.getInstance(context).getService().requestInfo;
		return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " (" + context.getPackageName() + ")"
			+ "\nApp ID : " + info.appCode + "\nDevice : " + (info.adId != null ? info.adId : AdStorage.getFallbackId(context));
	}

	/** Opens a web page in the browser; returns "W" and the URL, or null when no browser took it. */
	static String openWebUrl(Context context, String url, boolean newTask) {
		return open(context, Uri.parse(url), newTask, ErrorMessages.getInstance().browserMissing) ? "W" + url : null;
	}

	static String openMarketG(Context context, String packageName, boolean newTask) {
		return open(context, Uri.parse("market://details?id=" + packageName), newTask,
			ErrorMessages.getInstance().googlePlayMissing) ? "G" + packageName : null;
	}

	static String openMarketT(Context context, String productId, boolean newTask) {
		return openStore(context, "tstore://", productId, newTask, ErrorMessages.getInstance().tstoreMissing) ? "T" + productId : null;
	}

	static String openMarketK(Context context, String productId, boolean newTask) {
		return openStore(context, "cstore://", productId, newTask, ErrorMessages.getInstance().ollehMissing) ? "K" + productId : null;
	}

	static String openMarketO(Context context, String productId, boolean newTask) {
		return openStore(context, "ozstore://", productId, newTask, ErrorMessages.getInstance().uplusMissing) ? "O" + productId : null;
	}

	/** A store link given whole is opened as it is; a bare product id is put after the store's scheme. */
	private static boolean openStore(Context context, String scheme, String productId, boolean newTask, String missing) {
		return open(context, Uri.parse(productId.contains("://") ? productId : scheme + productId), newTask, missing);
	}

	private static boolean open(Context context, Uri uri, boolean newTask, String missing) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			showMessage(context, missing);
			return false;
		}
	}
}
