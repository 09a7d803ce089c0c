/*
 * Order request with commandId 547. Callers fill the public fields, toJson() builds the body from
 * them, and toString() renders every field as text.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends BaseMessage
{
  public int denomination;
  public int fee;
  public String feeId;
  public String oldPayTransId;
  public String orderDesc;
  public int payAccount;
  public String payAccountInfo;
  public String transId;

  public OrderRequest()
  {
    this.commandId = 547;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    // String fields are added only when non-empty. PayAccount, Fee and Denomination are always
    // added, defaulting to 0. For example, with only fee set to 100, the body is
    // {"PayAccount":0,"Fee":100,"Denomination":0}.
    JSONObject localJSONObject = new JSONObject();
    if (!TextUtils.isEmpty(this.oldPayTransId))
      localJSONObject.put("OldPayTransID", this.oldPayTransId);
    if (!TextUtils.isEmpty(this.transId))
      localJSONObject.put("TransID", this.transId);
    if (!TextUtils.isEmpty(this.feeId))
      localJSONObject.put("FeeID", this.feeId);
    localJSONObject.put("PayAccount", this.payAccount);
    localJSONObject.put("Fee", this.fee);
    localJSONObject.put("Denomination", this.denomination);
    // OrderDesc and PayAccountInfo exist only on this request type among these messages.
    if (!TextUtils.isEmpty(this.orderDesc))
      localJSONObject.put("OrderDesc", this.orderDesc);
    if (!TextUtils.isEmpty(this.payAccountInfo))
      localJSONObject.put("PayAccountInfo", this.payAccountInfo);
    return localJSONObject;
  }

  /**
   * Prints every field, including ones toJson() leaves out, and unset strings appear as "null".
   */
  @Override
  public final String toString()
  {
    return "OrderMsgRequest [PayAccount=" + this.payAccount + ", OldPayTransID=" + this.oldPayTransId
        + ", TransID=" + this.transId + ", FeeID=" + this.feeId + ", Fee=" + this.fee + ", Denomination="
        + this.denomination + ", OrderDesc=" + this.orderDesc + ", PayAccountInfo=" + this.payAccountInfo + "]";
  }
}
