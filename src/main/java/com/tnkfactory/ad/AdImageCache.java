/*
 * Supplies the ad wall's built-in images and a few lookup values. Most getters go through
 * loadBitmap, which maps a numeric image id to an embedded PNG byte array and decodes it. It keeps
 * the bitmap in a static map of soft references, so memory pressure may clear it and a later call
 * decodes again. Each drawable getter wraps that bitmap as a plain BitmapDrawable or passes it,
 * with fixed numbers per image, to NinePatchUtils; the result is null when the id has no bytes.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdImageCache {

	/**
	 * Keyed by boxed image id, with SoftReference values wrapping Bitmaps; ConcurrentHashMap lets
	 * different threads read and store entries without extra locking.
	 */
	private static Map bitmapCache = new ConcurrentHashMap();
	
	/** Reads a PNG file shipped under art/ beside the classes; null when it is missing. */
	static byte[] readArt(String name) {
		// Any exception while opening, reading or closing the stream, including the null stream
		// returned for an absent file, is logged and becomes null.
		try {
			InputStream in = AdImageCache.class.getResourceAsStream("art/" + name);
			try {
				return TnkHelper.readStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.e("art " + name + " : " + e);
			return null;
		}
	}

	/**
	 * bytes must be non-null because its length is read; undecodable data makes BitmapFactory
	 * return null, giving a drawable with no bitmap.
	 */
	public static Drawable decodeDrawable(Context context, byte[] bytes) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	
    /**
     * Keys 0 to 3 pick four fields of the shared ErrorMessages instance; any other key returns
     * null.
     */
    public static String getConfigString(int key) {
        String message = null;
        switch (key) {
            case 0:
                message = ErrorMessages.getInstance().free;
                break;
            case 1:
                message = ErrorMessages.getInstance().paid;
                break;
            case 2:
                message = ErrorMessages.getInstance().web;
                break;
            case 3:
                message = ErrorMessages.getInstance().appConfirmHtml;
                break;
            default:
                break;
        }
        return message;
    }

	/**
	 * The pressed state is added first because a StateListDrawable uses the first matching state
	 * set, and the empty set matches every state.
	 */
	public static Drawable createPressableDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, decodeDrawable(context, PngResources.pngBytesLarge));
		drawable.addState(new int[]{}, decodeDrawable(context, PngResources.pngBytesSmall));
		return drawable;
	}

	/**
	 * Indexes 0 to 3 give four fixed ARGB colours; any other index gives 0, which is fully
	 * transparent.
	 */
	public static int getColorForIndex(int index) {
		int value = 0;

		switch (index) {
			case 0:
				value = -16731341;
				break;
			case 1:
				value = -228864;
				break;
			case 2:
				value = -15629331;
				break;
			case 3:
				value = -7697782;
				break;
			default:
				break;
		}

		return value;
	}

	/**
	 * Each call builds a new drawable around the one cached bitmap for that id.
	 */
	public static Drawable loadDrawable(Context context, int imageId) {
		Bitmap bitmap = loadBitmap(imageId);
		if (bitmap != null) {
			Resources resources = context.getResources();
			return new BitmapDrawable(resources, bitmap);
		} else {
			return null;
		}
	}
	
	public static Drawable loadNinePatchDrawable(final Context context, int imageId) {
		Bitmap bitmap = loadBitmap(imageId);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 9, 9, 45, 91, new Rect());
		} else {
			return null;
		}
	}
	
	public static Drawable getPanelDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(7);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 23, 21, 25, 23, new Rect(21, 14, 21, 1));
		} else {
			return null;
		}
	}

	public static Drawable getScrollThumbDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(8);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 1, 21, 3, 23, new Rect(13, 0, 13, 0));
		} else {
			return null;
		}
	}

	public static Drawable getArrowDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(9);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 1, 21, 5, 23, new Rect(22, 1, 22, 24));
		} else {
			return null;
		}
	}
	
	/**
	 * Uses id 4, which loadBitmap maps to TabImages.imageFirst.
	 */
	public static Drawable getCheckDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(4);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 12, 18, 15, 22, new Rect(18, 1, 18, 1));
		} else {
			return null;
		}
	}
	
	/**
	 * getTabDrawable and getTabDrawableAlt share the id 5 bitmap and differ only in the Rect
	 * passed on.
	 */
	public static Drawable getTabDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(5);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 1, 18, 3, 22, new Rect(7, 0, 7, 0));
		} else {
			return null;
		}
	}

	public static Drawable getTabDrawableAlt(final Context context) {
		Bitmap bitmap = loadBitmap(5);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 1, 18, 3, 22, new Rect(18, 1, 18, 1));
		} else {
			return null;
		}
	}

	public static Drawable getButtonDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(6);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 1, 18, 7, 22, new Rect(18, 1, 18, 11));
		} else {
			return null;
		}
	}
	
	public static Drawable getDotDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(16);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 1, 1, 3, 3, new Rect());
		} else {
			return null;
		}
	}

	/**
	 * Both ids go through the cache, so either drawable may be null when its id has no bytes.
	 */
	public static Drawable createStateDrawable(Context context, int normalId, int pressedId) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable pressed = loadDrawable(context, pressedId);
		Drawable normal  = loadDrawable(context, normalId);
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		drawable.addState(new int[]{}, normal);
		return drawable;
	}

	/**
	 * These bitmap getters return the cached instance itself, shared with every other caller of
	 * that id, or null when the id is unmapped.
	 */
	public static Bitmap getLogoBitmap() {
		return loadBitmap(17);
	}
	
	public static Bitmap getIconBitmap() {
		return loadBitmap(18);
	}
	
	public static Bitmap getBannerBitmap() {
		return loadBitmap(20);
	}
	
	public static Bitmap getCoinBitmap() {
		return loadBitmap(22);
	}

	public static Bitmap getHeaderBitmap() {
		return loadBitmap(23);
	}

	public static Drawable getBadgeDrawable(final Context context) {
		Bitmap bitmap = loadBitmap(19);
		if (bitmap != null) {
			return NinePatchUtils.createNinePatch(context, bitmap, 12, 12, 47, 47, new Rect());
		} else {
			return null;
		}
	}
	
	// decoded bitmaps are cached by id through soft references
	private static Bitmap loadBitmap(int imageId) {
		// A hit needs both a map entry and a referent that is still alive; a cleared reference
		// falls through to a fresh decode and re-store.
		SoftReference cached = (SoftReference)bitmapCache.get(imageId);
		if (cached != null && cached.get() != null) {
			return (Bitmap)cached.get();
		} else {
			byte[] data = null;
			
			// Ids with no case, such as 21 or any negative id, leave data null, so nothing is
			// cached and null is returned.
			switch (imageId) {
				case 8: {
					data = ScrollImages.image;
					break;
				}
				case 4: {
					data = TabImages.imageFirst;
					break;
				}
				case 7: {
					data = ResourceData.image;
					break;
				}
				case 9: {
					data = EmbeddedPngImage.pngBytes;
					break;
				}
				case 5: {
					data = TabImages.imageSecond;
					break;
				}
				case 6: {
					data = TabImages.imageThird;
					break;
				}
				case 10: {
					data = CloseImages.imageFirst;
					break;
				}
				case 11: {
					data = CheckImages.imageFirst;
					break;
				}
				case 0: {
					data = ListIconImages.imageFirst;
					break;
				}
				case 12: {
					data = PngImageResources.imageFirst;
					break;
				}
				case 13: {
					data = CloseImages.imageSecond;
					break;
				}
				case 14: {
					data = CheckImages.imageSecond;
					break;
				}
				case 1: {
					data = ListIconImages.imageThird;
					break;
				}
				case 15: {
					data = PngImageResources.imageSecond;
					break;
				}
				case 16: {
					data = PngImageData.image;
					break;
				}
				case 17: {
					data = PngImageData2.pngBytes;
					break;
				}
				case 18: {
					data = PngResources2.pngData;
					break;
				}
				case 2: {
					data = ListIconImages.imageSecond;
					break;
				}
				case 19: {
					data = PngResource.pngData;
					break;
				}
				case 3: {
					data = ListIconImages.imageFourth;
					break;
				}
				case 20: {
					data = PngImageData3.image;
					break;
				}
				case 22: {
					data = PngResource2.image;
					break;
				}
				case 23: {
					data = PngImageBytes.image;
					break;
				}
			}
			
			if (data != null) {
				// No lock covers the decode, so two threads that miss together may both decode,
				// and the later put wins. A failed decode stores a reference to null, which the
				// next call treats as a miss.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				SoftReference entry = new SoftReference(bitmap);
				bitmapCache.put(imageId, entry);
				return bitmap;
			} else {
				return null;
			}
		}
	}
}
