package com.tnkfactory.ad;

import java.lang.ref.SoftReference;

/**
 * 내부 아이콘캐시 엔트리.
 */
final class CacheEntry {

	/**
	 * Moves IDLE to LOADING to DONE; a DONE entry with a null bitmapRef means no icon.
	 */
	int state; //IDLE 0 LOADING 1 DONE 2
	SoftReference bitmapRef;
}
