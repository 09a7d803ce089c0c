/*
 * Turns message 2 into the next pay-result request and ignores every other message.
 */
package com.fentenix.fastpay.task.query;

import android.os.Handler;
import android.os.Message;

final class QueryHandler extends Handler
{
  final PayResultQuery owner;

  QueryHandler(PayResultQuery query)
  {
    this.owner = query;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // message 2 triggers the next pay-result query
    switch (msg.what)
    {
    default:
      return;
    case 2:
    }
    // Reached only when case 2 falls through; it reuses the request and callback set up by
    // startQuery.
    this.owner.sendQuery(this.owner.request, this.owner.callback);
  }
}
