package com.tnkfactory.ad;

/** Placeholder art for the check mark, tab and tab button. PNG files under art/ beside the classes. */
final class TabImages {
	static final byte[] imageFirst = AdImageCache.readArt("tab_check.png");
	static final byte[] imageSecond = AdImageCache.readArt("tab.png");
	static final byte[] imageThird = AdImageCache.readArt("tab_button.png");
}
