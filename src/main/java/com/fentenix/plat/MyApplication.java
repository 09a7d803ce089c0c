/*
 * Holds process-wide payment session state as public fields on one lazily created instance, filled
 * in by init and payment code and read elsewhere. getInstance creates it under a class lock with a
 * second null check, so racing first callers share one object. recycleInstance drops it, and the
 * next getInstance returns a fresh object with every field back at its default, including a null
 * context until initContext runs again.
 */
package com.fentenix.plat;

import android.content.Context;

import com.fentenix.pay.mobile.response.ChargeTypeResponse;
import com.fentenix.pay.mobile.response.InitResponse;

public class MyApplication
{
  public String AppId = "";
  public String HelpVersion;
  public String acid = "";
  private String channel;
  public boolean isFastpaySuccesWithCardBinded = false;
  public boolean isSupportWallet = false;
  public String mAccessToken;
  public String mAppUserID;
  public int mConfirmFrom = 0;
  public int mCurPayType = 0;
  public int mFeeType;
  public int mFinalPrice;
  public ChargeTypeResponse mGetChargeListMsgResponse;
  public boolean mIsCharge = true;
  public int mPayType;
  public InitResponse mPricingMessageResponse;
  public String mTransID;
  private Context context;
  public String cpPrivateInfo;
  public String exOrderNo;
  public String notifyUrl;
  public int price;
  public int Quantity;
  public int WaresId;
  public String signValue;
  private static MyApplication sInstance = null;

  public String getBfbYEUnit()
  {
    return "元";
  }

  public String getChannel()
  {
    return this.channel;
  }

  public Context getContext()
  {
    return this.context;
  }

  public static MyApplication getInstance()
  {
    if (sInstance == null)
      synchronized (MyApplication.class)
      {
        if (sInstance == null)
          sInstance = new MyApplication();
      }
    return sInstance;
  }

  public String getUnit()
  {
    return "币";
  }

  /**
   * PayProxy.init passes the application context here, not the Activity itself.
   */
  public void initContext(Context context)
  {
    this.context = context;
  }

  public void setChannel(String channel)
  {
    this.channel = channel;
  }

  public static void recycleInstance()
  {
    sInstance = null;
  }
}
