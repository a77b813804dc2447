/*
 * Spells a count in Korean units. It takes the quotient for 조 (10^12), then 억 (10^8), then 만
 * (10^4), each from the remainder of the one before, and appends any ones left over.
 */
package com.tnkfactory.ad;

final class KoreanCountFormatter implements CountFormatter{
	final KoreanMessages owner;
	KoreanCountFormatter(final KoreanMessages owner){
		this.owner = owner;
	}
	@Override
	public final String format(final long i){
		StringBuilder sb = new StringBuilder();
		long value = i;
		long temp;
		if(value >= 1000000000000L){ //조
			temp = value / 1000000000000L; value %= 1000000000000L;
			// A unit count that is a multiple of 1000 is written in thousands with 천: 10,000,000
			// gives temp 1000 at 만, hence 1천만.
			if(temp % 1000 == 0) sb.append(temp / 1000).append("천조");
			else sb.append(temp).append("조");
		}
		// For example, 1,234,567,890 yields 12억, then 3456만, then 7890, giving 12억3456만7890.
		if(value >= 100000000L){ //억
			temp = value / 100000000L; value %= 100000000L;
			if(temp % 1000 == 0) sb.append(temp / 1000).append("천억");
			else sb.append(temp).append("억");
		}
		if(value >= 10000L){ //만
			temp = value / 10000L; value %= 10000L;
			if(temp % 1000 == 0) sb.append(temp / 1000).append("천만");
			else sb.append(temp).append("만");
		}
		// Ones are added only if they are nonzero or nothing was written yet, so 0 gives 0 and
		// 20,000 gives 2만. Negative values skip every unit and print as plain digits.
		if(value != 0 || sb.length() == 0) sb.append(value);
		return sb.toString();
	}
}
