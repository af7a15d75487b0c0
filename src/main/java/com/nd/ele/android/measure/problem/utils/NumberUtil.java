package com.nd.ele.android.measure.problem.utils;

import java.math.BigDecimal;

/**
 * Score formatting.
 */
public class NumberUtil {

    /** The score with at most the given decimals, trailing zeros dropped: 85.0 gives "85", 85.25 gives "85.3". */
    public static String decimalFormatScore(double score, int decimalNum) {
        return new BigDecimal(String.valueOf(score)).setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
