package com.fentenix.oneclickpay;

import android.os.Handler;

public class CommUnbindCardActivity extends BaseUnbindCardActivity
{
    protected Handler uiHandler;
    private CommUnbindCardPresenter unbindPresenter;

    public CommUnbindCardActivity()
    {
        Handler handler = new CommUnbindCardHandler(this, (byte) 0);
        this.uiHandler = handler;
        CommUnbindCardPresenter presenter = new CommUnbindCardPresenter(this, this.uiHandler);
        this.unbindPresenter = presenter;
    }

    @Override
    protected final UnbindCardPresenter createPresenter()
    {
        return this.unbindPresenter;
    }
}
