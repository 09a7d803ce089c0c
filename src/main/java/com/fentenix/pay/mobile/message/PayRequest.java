package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequest extends BaseMessage
{
  public int fee;
  public String feeId;
  public String oldPayTransId;
  public int payAccount;
  public String transId;

  public PayRequest()
  {
    this.commandId = 513;
  }

  /**
   * Fee and PayAccount are always sent, as 0 unless set. TransID, FeeID and OldPayTransID are sent
   * only when non-empty.
   */
  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    if (!TextUtils.isEmpty(this.transId))
      localJSONObject.put("TransID", this.transId);
    if (!TextUtils.isEmpty(this.feeId))
      localJSONObject.put("FeeID", this.feeId);
    if (!TextUtils.isEmpty(this.oldPayTransId))
      localJSONObject.put("OldPayTransID", this.oldPayTransId);
    localJSONObject.put("Fee", this.fee);
    localJSONObject.put("PayAccount", this.payAccount);
    return localJSONObject;
  }

  public final void setFee(int paramInt)
  {
    this.fee = paramInt;
  }

  /**
   * Overwrites any payAccount set earlier.
   */
  public final void setDefaultPayAccount()
  {
    this.payAccount = 7;
  }

  public final void setTransId(String paramString)
  {
    this.transId = paramString;
  }

  public final void setFeeId(String paramString)
  {
    this.feeId = paramString;
  }
}
