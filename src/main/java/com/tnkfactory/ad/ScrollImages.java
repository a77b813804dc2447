package com.tnkfactory.ad;

/** Placeholder art for the list frame. PNG files under art/ beside the classes. */
final class ScrollImages {
	static final byte[] image = AdImageCache.readArt("scroll.png");
}
