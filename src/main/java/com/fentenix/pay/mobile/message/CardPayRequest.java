/*
 * Card payment request with commandId 533, whose public fields are turned into the Body object by
 * toJson().
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardPayRequest extends BaseMessage
{
  public String cardId;
  public String cardPwd;
  public String cardType;
  public int denomination;
  public int fee;
  public String feeId;
  public String oldPayTransId;
  public String pcId;
  public String pmId;
  public int payAccount;
  public String transId;

  public CardPayRequest()
  {
    this.commandId = 533;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    // Each string field goes in only when TextUtils.isEmpty is false, which treats null and ""
    // alike. PayAccount, Fee and Denomination are always written, as 0 when never assigned. For
    // example, with only cardId "A1" and fee 50 set, the body holds PayAccount 0, Fee 50,
    // Denomination 0 and CardID "A1".
    JSONObject localJSONObject = new JSONObject();
    if (!TextUtils.isEmpty(this.oldPayTransId))
      localJSONObject.put("OldPayTransID", this.oldPayTransId);
    if (!TextUtils.isEmpty(this.transId))
      localJSONObject.put("TransID", this.transId);
    if (!TextUtils.isEmpty(this.feeId))
      localJSONObject.put("FeeID", this.feeId);
    localJSONObject.put("PayAccount", this.payAccount);
    localJSONObject.put("Fee", this.fee);
    if (!TextUtils.isEmpty(this.pmId))
      localJSONObject.put("PmID", this.pmId);
    if (!TextUtils.isEmpty(this.pcId))
      localJSONObject.put("PcID", this.pcId);
    localJSONObject.put("Denomination", this.denomination);
    if (!TextUtils.isEmpty(this.cardId))
      localJSONObject.put("CardID", this.cardId);
    if (!TextUtils.isEmpty(this.cardPwd))
      localJSONObject.put("CardPwd", this.cardPwd);
    if (!TextUtils.isEmpty(this.cardType))
      localJSONObject.put("CardType", this.cardType);
    return localJSONObject;
  }
}
