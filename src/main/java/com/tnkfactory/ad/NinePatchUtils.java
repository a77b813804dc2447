package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds a nine-patch drawable from a plain bitmap: the area from (left, top) to (right, bottom)
 * stretches, the rest keeps its size, and padding insets the content.
 */
final class NinePatchUtils {

	private static final int NO_COLOR = 0x00000001;

	static Drawable createNinePatch(Context context, Bitmap bitmap, int left, int top, int right, int bottom, Rect padding) {
		// The serialized chunk: flags, the two x and two y divs, nine region colours, padding.
		ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		chunk.put((byte) 1);
		chunk.put((byte) 2);
		chunk.put((byte) 2);
		chunk.put((byte) 9);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(padding.left);
		chunk.putInt(padding.right);
		chunk.putInt(padding.top);
		chunk.putInt(padding.bottom);
		chunk.putInt(0);
		chunk.putInt(left);
		chunk.putInt(right);
		chunk.putInt(top);
		chunk.putInt(bottom);
		for (int i = 0; i < 9; i++) chunk.putInt(NO_COLOR);
		return new NinePatchDrawable(context.getResources(), bitmap, chunk.array(), padding, null);
	}
}
