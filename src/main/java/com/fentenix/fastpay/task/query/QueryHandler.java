package com.fentenix.fastpay.task.query;

import android.os.Handler;
import android.os.Message;

final class QueryHandler extends Handler
{
  final PayResultQuery owner;

  QueryHandler(PayResultQuery paramPayResultQuery)
  {
    this.owner = paramPayResultQuery;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // message 2 triggers the next pay-result query
    switch (paramMessage.what)
    {
    default:
      return;
    case 2:
    }
    this.owner.sendQuery(this.owner.request, this.owner.callback);
  }
}
