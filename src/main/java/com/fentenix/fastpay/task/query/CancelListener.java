/*
 * Handles the cancel button of the retry dialog: drops any queued query message, marks polling as
 * finished and tells the listener it was cancelled.
 */
package com.fentenix.fastpay.task.query;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnClickListener
{
  final ResultCallback owner;

  CancelListener(ResultCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.handler.removeMessages(2);
    this.owner.owner.finished = true;
    this.owner.owner.listener.onCancel();
  }
}
