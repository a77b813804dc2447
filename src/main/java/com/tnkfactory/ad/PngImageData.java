package com.tnkfactory.ad;

/** Placeholder art for the full-screen wall header. PNG files under art/ beside the classes. */
final class PngImageData {
	static final byte[] image = AdImageCache.readArt("dot.png");
}
