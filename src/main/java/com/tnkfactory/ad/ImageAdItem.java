/*
 * Extends AdItem with image-ad data: a logic name and id, an image id, click and view report URLs,
 * and a click delay. applyResult reads these from a server ValueObject, and getData writes them
 * back under the same keys. writeToParcel and readFromParcel carry them across a Parcel in one
 * fixed order. sendImpression passes the logic id, image id and view URL to the base reportAction.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.Map;

public class ImageAdItem extends AdItem implements Parcelable {

	protected String logicName = null;
	protected int logicId = 1;
	protected int imgId = 0;
	protected String clickUrl = null;		// Click 광고의 클릭 리포팅 URL
	protected String viewUrl = null;		// 노출 리포팅 URL
	protected int clickDelay = 0;			// 클릭 딜레이 시간

	ImageAdItem() {
	}

	public ImageAdItem(ValueObject result) {
		applyResult(result);
	}

	@Override
	void applyResult(ValueObject resultObject) {

		super.applyResult(resultObject);

		// Runs after the base class has applied its own fields, so an empty or null result leaves
		// every field here at its current value.
		if (resultObject == null || resultObject.size() == 0) {
			return;
		}

		// Each read passes the current value as its default, so a key missing from the result
		// keeps the value already held.
		imgId = resultObject.getInt("img_id", imgId);
		logicName = resultObject.getString("logic_nm", logicName);
		logicId = resultObject.getInt("logic_id", logicId);
		imageUrl = resultObject.getString("img_url", imageUrl);
		clickUrl = resultObject.getString("clck_url", clickUrl);
		viewUrl = resultObject.getString("view_url", clickUrl);
		clickDelay = resultObject.getInt("clck_dly", clickDelay);
	}

	@Override
	public Map getData() {
		Map map = super.getData();
		map.put("img_id", imgId);
		map.put("logic_nm", logicName);
		map.put("logic_id", logicId);
		map.put("img_url", imageUrl);
		map.put("clck_url", clickUrl);
		map.put("view_url", viewUrl);
		map.put("clck_dly", clickDelay);
		return map;
	}

	public void sendImpression(Context context) {
		super.reportAction(context, logicId, imgId, viewUrl);
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(super.toString());
		// The base's closing brace moves to the end, after these fields.
		buffer.setLength(buffer.length() - 1);
		buffer.append(",img_id=").append(imgId).append(",logic_id=").append(logicId);
		buffer.append(",logic_nm=").append(logicName).append(",img_ur=").append(imageUrl);
		buffer.append(",clck_url=").append(clickUrl).append(",view_url=").append(viewUrl);
		buffer.append("}");

		return buffer.toString();
	}

	@Override
	public String getActionString(Context context) {
		ErrorMessages appConfig = ErrorMessages.getInstance();
		StringBuilder buffer = new StringBuilder();

		// Picks one label in priority order: userDesc, then the app name for web content ("W"),
		// then the install, launch or listen text for action ids 0, 1 and 3, and otherwise the app
		// name. For example, actionId 0 with pointAmount 100 and pointUnit "P" gives the install
		// label followed by " (100 P)".
		if (userDesc != null) {
			buffer.append(userDesc);
		} else if ("W".equals(osType)) {
			// 웹 컨텐츠인 경우 appName을 보여주도록 한다.
			buffer.append(appName);
		} else if (actionId == 0) {
			buffer.append(appConfig.installAppButton);
		} else if (actionId == 1) {
			buffer.append(appConfig.launchApp);
		} else if (actionId == 3) {
			buffer.append(appConfig.cmListen);
		} else {
			buffer.append(appName);
		}
		buffer.append(" (").append(pointAmount).append(" ").append(pointUnit).append(")");

		return buffer.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// These fields follow the base data in this exact order; readFromParcel must read them in
		// the same order, or every later value shifts.
		super.writeToParcel(parcel, flags);

		parcel.writeString(logicName);
		parcel.writeInt(logicId);
		parcel.writeInt(imgId);

		parcel.writeString(clickUrl);
		parcel.writeString(viewUrl);

		parcel.writeInt(clickDelay);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);

		logicName = in.readString();
		logicId = in.readInt();
		imgId = in.readInt();
		clickUrl = in.readString();
		viewUrl = in.readString();
		clickDelay = in.readInt();
	}

	/**
	 * The Parcelable mechanism looks up this public static field by name to rebuild instances.
	 */
	public static final Parcelable.Creator CREATOR = new ImageAdItemCreator();

	private ImageAdItem(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Gives package code a route to the private Parcel constructor; the byte parameter is not
	 * used.
	 */
	ImageAdItem(Parcel in, byte unused) {
		this(in);
	}
}
