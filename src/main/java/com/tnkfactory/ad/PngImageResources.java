package com.tnkfactory.ad;

/** Placeholder art for the confirm button, normal and pressed. PNG files under art/ beside the classes. */
final class PngImageResources {
	static final byte[] imageFirst = AdImageCache.readArt("confirm_normal.png");
	static final byte[] imageSecond = AdImageCache.readArt("confirm_pressed.png");
}
