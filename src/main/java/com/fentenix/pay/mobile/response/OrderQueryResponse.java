/*
 * Reads an order's status and amount from a success reply. ErrorMsg is read whenever a body
 * exists, even when retCode is non-zero.
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;

import org.json.JSONException;

public final class OrderQueryResponse extends BaseResponse
{
  public int orderStatus;
  public int amount;
  public String errorMsg2;

  public OrderQueryResponse()
  {
    this.commandId = 33288;
  }

  @Override
  public final void parseJson(String json) throws JSONException, ParseException {
    super.parseJson(json);
    if (this.retCode == 0) {
      if (this.body == null) {
        throw new ResponseException("body is null");
      }

      if (!this.body.isNull("OrderStatus")) {
        this.orderStatus = this.body.getInt("OrderStatus");
      }
      if (!this.body.isNull("Amount")) {
        this.amount = this.body.getInt("Amount");
      }
    }
    // Unlike the fields above, this check does not depend on retCode, so a failure reply can still
    // supply its message.
    if (this.body != null && !this.body.isNull("ErrorMsg"))
      this.errorMsg2 = this.body.getString("ErrorMsg");
  }

  public final String getErrorMsg2() {
    return this.errorMsg2;
  }
}
