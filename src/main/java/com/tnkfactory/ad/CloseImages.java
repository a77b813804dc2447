package com.tnkfactory.ad;

/** Placeholder art for the close button, normal and pressed. PNG files under art/ beside the classes. */
final class CloseImages {
	static final byte[] imageFirst = AdImageCache.readArt("close_normal.png");
	static final byte[] imageSecond = AdImageCache.readArt("close_pressed.png");
}
