/*
 * Unbind-card screen that builds its handler and presenter at construction and gives the base
 * class that same presenter instance on every createPresenter call.
 */
package com.fentenix.oneclickpay;

import android.os.Handler;

public class CommUnbindCardActivity extends BaseUnbindCardActivity
{
    protected Handler uiHandler;
    private CommUnbindCardPresenter unbindPresenter;

    public CommUnbindCardActivity()
    {
        this.uiHandler = new CommUnbindCardHandler(this);
        this.unbindPresenter = new CommUnbindCardPresenter(this, this.uiHandler);
    }

    @Override
    protected final UnbindCardPresenter createPresenter()
    {
        return this.unbindPresenter;
    }
}
