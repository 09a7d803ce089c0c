package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

public final class AmountUtil {
	/** The exact product of the decimal factors. */
	public static BigDecimal multiply(String[] factors) {
		BigDecimal product = BigDecimal.ONE;
		for (String factor : factors) {
			product = product.multiply(new BigDecimal(factor));
		}
		return product;
	}
}
