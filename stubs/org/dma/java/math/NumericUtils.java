/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.math;

import java.math.BigDecimal;

/**
 * Number helpers.
 */
public class NumericUtils {

	/** Equal values whatever the scale (1.0 equals 1.00); two nulls are equal. */
	public static boolean isEqual(BigDecimal a, BigDecimal b) {
		return a == null ? b == null : b != null && a.compareTo(b) == 0;
	}

}
