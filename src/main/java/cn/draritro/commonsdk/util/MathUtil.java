/*
 * Both methods go through BigDecimal.valueOf, which reads a double's shortest decimal text, so 0.1
 * is taken as exactly 0.1.
 */
package cn.draritro.commonsdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic for money, without binary rounding errors. */
public class MathUtil {
    public static double divide(double dividend, double divisor) {
        // Quotients keep 10 decimal places, rounded half up: divide(1, 3) gives 0.3333333333. A
        // zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 10, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
