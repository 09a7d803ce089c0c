package com.fentenix.fastpay.task.query;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnClickListener
{
  final ResultCallback owner;

  CancelListener(ResultCallback paramResultCallback)
  {
    this.owner = paramResultCallback;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.owner.handler.removeMessages(2);
    this.owner.owner.finished = true;
    this.owner.owner.listener.onCancel();
  }
}
