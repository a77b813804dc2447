package com.tnkfactory.ad;

/** Placeholder art for the check button, normal and pressed. PNG files under art/ beside the classes. */
final class CheckImages {
	static final byte[] imageFirst = AdImageCache.readArt("check_normal.png");
	static final byte[] imageSecond = AdImageCache.readArt("check_pressed.png");
}
