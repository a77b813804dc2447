package com.tnkfactory.ad;

/**
 * Writes a count the way the language shortens large figures.
 */
interface CountFormatter {
	String format(long value);
}
