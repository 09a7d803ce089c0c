/*
 * Stand-in for the UnionPay SDK's entry point (UnionPay is a billing service and is not rebuilt here).
 * It starts the given pay activity for a result (request code 10), with the order's TN and mode as the
 * extras "tn" and "mode"; the activity's answer comes back to the caller's onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    /** Returns 0 once the pay activity is started; spId and sysProvider are not used. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    private UPPayAssistEx() {
    }
}
