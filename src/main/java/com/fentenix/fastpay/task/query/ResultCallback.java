/*
 * Decides after each polling response whether to poll again or stop. Status D schedules another
 * query while retries remain, then asks the user through a dialog; F, O, any other status and any
 * error each clear pending messages, set finished and report once to the listener.
 */
package com.fentenix.fastpay.task.query;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.task.callback.TaskCallback;

final class ResultCallback
  implements TaskCallback
{
  final PayResultQuery owner;

  ResultCallback(PayResultQuery query)
  {
    this.owner = query;
  }

  @Override
  public final void onError(int code, String msg)
  {
    this.owner.handler.removeMessages(2);
    this.owner.finished = true;
    this.owner.listener.onFailure(code, msg);
  }

  @Override
  public final void onSuccess(Object response)
  {
    QueryPayResultMessageResponse result = (QueryPayResultMessageResponse)response;
    if ("D".equals(result.status))
    {
      // retryCount starts at 12, so twelve delayed re-queries follow the first request: a D seen
      // at count 1 drops it to 0 and schedules one more, and the next D at 0 opens the dialog
      // after about 60 seconds of delays.
      if (this.owner.retryCount > 0)
      {
        this.owner.retryCount = (-1 + this.owner.retryCount);
        Logger.log("QueryPayResult", "requestCount ======= " + this.owner.retryCount);
        this.owner.handler.sendEmptyMessageDelayed(2, this.owner.queryInterval);
      }
      else
      {
        // The dialog cannot be dismissed without a choice; the negative button retries through
        // RetryListener and the neutral button cancels through CancelListener.
        new AlertDialog.Builder(this.owner.context).setCancelable(false).setMessage("是否继续查询支付结果?").setNegativeButton("确定", new RetryListener(this)).setNeutralButton("取消", new CancelListener(this)).show();
      }
    }
    else if ("F".equals(result.status))
    {
      this.owner.handler.removeMessages(2);
      this.owner.finished = true;
      String errorMsg = result.errorMsg;
      // An empty or missing server message is replaced by a fixed failure text.
      if (TextUtils.isEmpty(errorMsg))
        errorMsg = "订单支付失败";
      this.owner.listener.onFailure(-1, errorMsg);
    }
    else if ("O".equals(result.status))
    {
      this.owner.handler.removeMessages(2);
      this.owner.finished = true;
      this.owner.listener.onSuccess();
    }
    else
    {
      this.owner.handler.removeMessages(2);
      this.owner.finished = true;
      this.owner.listener.onFailure(-1, "支付失败，状态未实现");
    }
  }
}
