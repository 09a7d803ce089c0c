package com.fentenix.oneclickpay;

import android.os.Handler;

public class SmsVerifyUnbindCardActivity extends BaseUnbindCardActivity
{
    private Handler statusHandler;
    SmsVerifyUnbindCardPresenter smsPresenter;

    public SmsVerifyUnbindCardActivity()
    {
        Handler handler = new SmsVerifyUnbindCardHandler(this, (byte) 0);
        this.statusHandler = handler;
        SmsVerifyUnbindCardPresenter presenter = new SmsVerifyUnbindCardPresenter(this, this.statusHandler);
        this.smsPresenter = presenter;
    }

    @Override
    protected final UnbindCardPresenter createPresenter()
    {
        return this.smsPresenter;
    }
}
