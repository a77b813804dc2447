package com.tnkfactory.ad;

/** Placeholder art for the panel header. PNG files under art/ beside the classes. */
final class ResourceData {
	static final byte[] image = AdImageCache.readArt("panel.png");
}
