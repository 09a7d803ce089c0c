/*
 * Entry point for a one-click payment. pay stores the callback and order id in static fields. An
 * empty order id is reported through the callback with code ONEKEY_PAY_ORDER_ERROR (1). Otherwise
 * pay opens SplashActivity with the id under the "payorder" key.
 */
package com.fentenix.oneclickpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.fastpay.config.PayConfig;

public class PayUtil
{
    public static final String PAY_ORDER = "payorder";
    public static IPayCallBack mPayCallBack;
    public static String morderID;
    public static int ONEKEY_PAY_SUCCESS = 0;

    public static int ONEKEY_PAY_ORDER_ERROR = 1;

    public static int ONEKEY_PAY_CANCEL = 2;

    public static int ONEKEY_PAY_LL_INIT_ERROR = 3;

    public static int ONEKEY_PAY_PAY_ERROR = 4;

    public static int ONEKEY_PAY_QUERY_PAY_ERROR = 5;

    public void pay(Activity act, String orderid, IPayCallBack payCallBack)
    {
        mPayCallBack = payCallBack;
        morderID = orderid;
        // With a null callback the static fields are still overwritten, but no screen is opened
        // and nothing is reported.
        if (payCallBack != null)
        {
            if (TextUtils.isEmpty(morderID))
                payCallBack.payfailed(ONEKEY_PAY_ORDER_ERROR, "orderID 不能为空");
            else
            {
                Intent intent = new Intent(act, SplashActivity.class);
                intent.putExtra("payorder", orderid);
                act.startActivity(intent);
            }
        }
    }

    public void setGroupID(String id)
    {
        PayConfig.groupId = id;
    }
}
