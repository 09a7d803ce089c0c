package com.fentenix.fastpay.task.query;

import android.content.DialogInterface;

final class RetryListener
  implements DialogInterface.OnClickListener
{
  final ResultCallback owner;

  RetryListener(ResultCallback paramResultCallback)
  {
    this.owner = paramResultCallback;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.owner.retryCount = 12;
    this.owner.owner.handler.sendEmptyMessage(2);
  }
}
