package com.tnkfactory.ad;

/** Placeholder art for the sound-on button. PNG files under art/ beside the classes. */
final class PngResource2 {
	static final byte[] image = AdImageCache.readArt("sound_on.png");
}
