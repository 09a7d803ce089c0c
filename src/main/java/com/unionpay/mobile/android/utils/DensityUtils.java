package com.unionpay.mobile.android.utils;

import android.content.Context;

public final class DensityUtils {

    /** Converts density-independent pixels to pixels, rounded to the nearest whole pixel. */
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
