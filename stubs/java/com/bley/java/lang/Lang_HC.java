package com.bley.java.lang;

import java.math.BigDecimal;

/**
 * Stand-in for the helper library's number helper.
 */
public class Lang_HC {

	/**
	 * Rounds half up to the given number of decimal places.
	 */
	public static double round(double value, int places) {
		return new BigDecimal(String.valueOf(value)).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
