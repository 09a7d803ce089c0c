/* Stand-in for the Jolo channel SDK's pay callback type (outside code, not had here). */
package com.jolo.jolopay;

import android.content.Intent;

public final class JoloPay {
    private JoloPay() {
    }

    /** resultCode is Activity.RESULT_OK when the order was paid; data holds pay_resp_order and pay_resp_sign. */
    public interface onPayResult {
        void onPay(int resultCode, Intent data);
    }
}
