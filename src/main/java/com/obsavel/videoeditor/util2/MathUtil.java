/*
 * Numeric helpers: rounding doubles and floats to a given number of decimal places through
 * BigDecimal with a BigDecimal rounding-mode constant, and a non-negative float remainder.
 */
package com.obsavel.videoeditor.util2;

import java.math.BigDecimal;

/**
 * 
 * @Description 数学计算
 *
 */
public class MathUtil {
	public static double roundDouble(double value, int places, int roundingMode) {
		BigDecimal bigDecimal = new BigDecimal(value);
		bigDecimal = bigDecimal.setScale(places, roundingMode);
		return bigDecimal.doubleValue();
	}

	public static float floatRemainder(float f1, float f2) {
		// A negative dividend or non-positive divisor gives 0. For example, 7.5 and 2 gives
		// multiple 3 and remainder 1.5.
		if (f2 <= 0 || f1 < 0) {
			return 0;
		}
		int integerMultiple = (int) (f1 / f2);
		float remainder = f1 - integerMultiple * f2;
		remainder = Math.max(0, remainder);
		return remainder;
	}

	public static float roundFloat(float f1, int places, int roundingMode) {
		BigDecimal bigDecimal = new BigDecimal(f1);
		bigDecimal = bigDecimal.setScale(places, roundingMode);
		return bigDecimal.floatValue();
	}
}
