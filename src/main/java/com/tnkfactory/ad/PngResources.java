package com.tnkfactory.ad;

/** Placeholder art for the panel close button, normal and pressed. PNG files under art/ beside the classes. */
final class PngResources {
	static final byte[] pngBytesSmall = AdImageCache.readArt("x_normal.png");
	static final byte[] pngBytesLarge = AdImageCache.readArt("x_pressed.png");
}
