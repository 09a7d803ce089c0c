package com.fentenix.fastpay.task.query;

import android.text.TextUtils;

import com.fentenix.fastpay.message.response.QueryPayResultMessageResponse;
import com.fentenix.fastpay.task.callback.TaskCallback;

final class StatusCallback
  implements TaskCallback
{
  final StatusListener listener;
  final PayResultQuery owner;

  StatusCallback(PayResultQuery paramPayResultQuery, StatusListener paramStatusListener)
  {
    this.owner = paramPayResultQuery;
    this.listener = paramStatusListener;
  }

  @Override
  public final void onError(int paramInt, String paramString)
  {
    String str = TextUtils.isEmpty(paramString) ? "网络连接失败，请检查网络！" : paramString;
    this.listener.onResult(-2, str);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    QueryPayResultMessageResponse localQueryPayResultMessageResponse = (QueryPayResultMessageResponse)paramObject;
    if ("W".equals(localQueryPayResultMessageResponse.status))
    {
      this.listener.onResult(-1, "订单状态异常");
    }
    else if ("D".equals(localQueryPayResultMessageResponse.status))
    {
      this.listener.onResult(98, "订单正在处理中");
    }
    else if ("F".equals(localQueryPayResultMessageResponse.status))
    {
      String str = localQueryPayResultMessageResponse.errorMsg;
      if (TextUtils.isEmpty(str))
        str = "订单支付失败";
      this.listener.onResult(-1, str);
    }
    else if ("O".equals(localQueryPayResultMessageResponse.status))
    {
      this.listener.onResult(0, "订单支付成功");
    }
    else
    {
      this.listener.onResult(-1, "支付失败，状态未实现");
    }
  }
}
