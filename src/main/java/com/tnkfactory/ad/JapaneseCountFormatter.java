package com.tnkfactory.ad;

import java.text.DecimalFormat;

/**
 * Shortens counts to 万 or 億 units for Japanese display.
 */
final class JapaneseCountFormatter implements CountFormatter{
	final JapaneseMessages owner;
	JapaneseCountFormatter(final JapaneseMessages owner){
		this.owner = owner;
	}
	@Override
	public final String format(final long value){
		// subtracting half a unit makes the formatter truncate instead of round
		if (value >= 100000000L) {
			double scaled = value / 100000000.0;
			DecimalFormat formatter = new DecimalFormat("#.#");
			return formatter.format(scaled-0.05)+"億";
		} else if(value >= 1000000L){
			double scaled = value / 10000.0;
			DecimalFormat formatter = new DecimalFormat("#");
			return formatter.format(scaled-0.5)+"万";
		} else if(value >= 10000L){
			double scaled = value / 10000.0;
			DecimalFormat formatter = new DecimalFormat("#.#");
			return formatter.format(scaled-0.05)+"万";
		}else {
			return String.valueOf(value);
		}
	}
}
