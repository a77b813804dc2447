package com.tnkfactory.ad;

/** Placeholder art for the sound-off button. PNG files under art/ beside the classes. */
final class PngImageBytes {
	static final byte[] image = AdImageCache.readArt("sound_off.png");
}
