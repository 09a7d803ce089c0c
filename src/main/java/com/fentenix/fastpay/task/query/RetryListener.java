/*
 * Handles the retry button of the dialog: restores the full 12 retries and posts message 2 at
 * once, so polling resumes without the usual delay.
 */
package com.fentenix.fastpay.task.query;

import android.content.DialogInterface;

final class RetryListener
  implements DialogInterface.OnClickListener
{
  final ResultCallback owner;

  RetryListener(ResultCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.retryCount = 12;
    this.owner.owner.handler.sendEmptyMessage(2);
  }
}
