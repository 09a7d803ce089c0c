/*
 * Payment request with commandId 513. Its transaction id, fee id and fee are set through the
 * setters or the public fields, and toJson() turns them into the body.
 */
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

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    // TransID, FeeID and OldPayTransID are written only when non-empty. Fee and PayAccount are
    // always written, so without setDefaultPayAccount() or an assignment, PayAccount goes out as
    // 0.
    JSONObject body = new JSONObject();
    if (!TextUtils.isEmpty(this.transId))
      body.put("TransID", this.transId);
    if (!TextUtils.isEmpty(this.feeId))
      body.put("FeeID", this.feeId);
    if (!TextUtils.isEmpty(this.oldPayTransId))
      body.put("OldPayTransID", this.oldPayTransId);
    body.put("Fee", this.fee);
    body.put("PayAccount", this.payAccount);
    return body;
  }

  public final void setFee(int fee)
  {
    this.fee = fee;
  }

  public final void setDefaultPayAccount()
  {
    // Stores 7 in payAccount, which the next toJson() sends as PayAccount.
    this.payAccount = 7;
  }

  public final void setTransId(String transId)
  {
    this.transId = transId;
  }

  public final void setFeeId(String feeId)
  {
    this.feeId = feeId;
  }
}
