/*
 * Unbind-card screen whose handler and presenter are built at construction, with the handler
 * passed into the presenter. createPresenter returns that one presenter to the base class on every
 * call.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;

public class SmsVerifyUnbindCardActivity extends BaseUnbindCardActivity
{
    private Handler statusHandler;
    SmsVerifyUnbindCardPresenter smsPresenter;

    public SmsVerifyUnbindCardActivity()
    {
        this.statusHandler = new SmsVerifyUnbindCardHandler(this);
        this.smsPresenter = new SmsVerifyUnbindCardPresenter(this, this.statusHandler);
    }

    @Override
    protected final UnbindCardPresenter createPresenter()
    {
        return this.smsPresenter;
    }
}
