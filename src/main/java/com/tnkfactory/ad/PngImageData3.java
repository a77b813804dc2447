package com.tnkfactory.ad;

/** Placeholder art for the end card badge. PNG files under art/ beside the classes. */
final class PngImageData3 {
	static final byte[] image = AdImageCache.readArt("banner_badge.png");
}
