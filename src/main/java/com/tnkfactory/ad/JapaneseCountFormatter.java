/*
 * Shortens a count to Japanese units. Values from ten thousand up are divided by 10^4 or 10^8, cut
 * toward zero and given 万 or 億. Smaller values, negatives included, come out as plain digits.
 */
package com.tnkfactory.ad;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

final class JapaneseCountFormatter implements CountFormatter{
	final JapaneseMessages owner;
	JapaneseCountFormatter(final JapaneseMessages owner){
		this.owner = owner;
	}
	@Override
	public final String format(final long value){
		// Figures are cut down to the shown digit, never rounded up.
		if (value >= 100000000L) {
			// movePointLeft(8) divides exactly, so 123,456,789 becomes 1.23456789, which prints as
			// 1.2億. The pattern "#.#" drops a zero fraction, so 100,000,000 gives 1億.
			BigDecimal scaled = BigDecimal.valueOf(value).movePointLeft(8);
			DecimalFormat formatter = new DecimalFormat("#.#");
			formatter.setRoundingMode(RoundingMode.DOWN);
			return formatter.format(scaled)+"億";
		} else if(value >= 1000000L){
			BigDecimal scaled = BigDecimal.valueOf(value).movePointLeft(4);
			// No fraction in this range: 12,345,678 becomes 1234.5678 and prints as 1234万.
			DecimalFormat formatter = new DecimalFormat("#");
			formatter.setRoundingMode(RoundingMode.DOWN);
			return formatter.format(scaled)+"万";
		} else if(value >= 10000L){
			BigDecimal scaled = BigDecimal.valueOf(value).movePointLeft(4);
			// One digit is kept below a million: 12,345 gives 1.2万, and 10,000 gives 1万.
			DecimalFormat formatter = new DecimalFormat("#.#");
			formatter.setRoundingMode(RoundingMode.DOWN);
			return formatter.format(scaled)+"万";
		}else {
			return String.valueOf(value);
		}
	}
}
