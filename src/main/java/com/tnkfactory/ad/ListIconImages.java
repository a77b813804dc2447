package com.tnkfactory.ad;

/** Placeholder art for the list tags: one plain shape per tag type. PNG files under art/ beside the classes. */
final class ListIconImages {
	static final byte[] imageFirst = AdImageCache.readArt("tag_free.png");
	static final byte[] imageSecond = AdImageCache.readArt("tag_web.png");
	static final byte[] imageThird = AdImageCache.readArt("tag_paid.png");
	static final byte[] imageFourth = AdImageCache.readArt("tag_joined.png");
}
