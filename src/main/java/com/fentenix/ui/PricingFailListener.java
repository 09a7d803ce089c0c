/*
 * Closes the pricing-failure alert and, when the PricingCallback's finishOnFailure flag is set,
 * logs the failure and exits payment through that callback's controller.
 */
package com.fentenix.ui;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PricingFailListener implements DialogInterface.OnClickListener {
    final PricingCallback pricing;

    PricingFailListener(final PricingCallback pricing) {
        this.pricing = pricing;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        if (this.pricing.finishOnFailure) {
            Logger.log("PayActivity", "remotePricing()", "pricing fail");
            this.pricing.activity2.exitPay();
        }
    }
}
