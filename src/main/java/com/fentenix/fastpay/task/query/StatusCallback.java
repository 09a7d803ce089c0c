/*
 * Answers the one-off check from queryStatus by mapping the server status to a code and message
 * for StatusListener: O gives 0, D gives 98, W, F and unknown statuses give -1, and a request
 * error gives -2. It neither schedules queries nor sets finished.
 */
package com.fentenix.fastpay.task.query;

import android.text.TextUtils;

import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;

final class StatusCallback
  implements TaskCallback
{
  final StatusListener listener;
  final PayResultQuery owner;

  StatusCallback(PayResultQuery query, StatusListener listener)
  {
    this.owner = query;
    this.listener = listener;
  }

  @Override
  public final void onError(int code, String msg)
  {
    // An empty error text is replaced with a fixed network message.
    String errorMsg = TextUtils.isEmpty(msg) ? "网络连接失败，请检查网络！" : msg;
    this.listener.onResult(-2, errorMsg);
  }

  @Override
  public final void onSuccess(Object response)
  {
    QueryPayResultMessageResponse result = (QueryPayResultMessageResponse)response;
    if ("W".equals(result.status))
    {
      this.listener.onResult(-1, "订单状态异常");
    }
    else if ("D".equals(result.status))
    {
      this.listener.onResult(98, "订单正在处理中");
    }
    else if ("F".equals(result.status))
    {
      // F uses the server's errorMsg when present, otherwise a fixed failure text.
      String errorMsg = result.errorMsg;
      if (TextUtils.isEmpty(errorMsg))
        errorMsg = "订单支付失败";
      this.listener.onResult(-1, errorMsg);
    }
    else if ("O".equals(result.status))
    {
      this.listener.onResult(0, "订单支付成功");
    }
    else
    {
      this.listener.onResult(-1, "支付失败，状态未实现");
    }
  }
}
