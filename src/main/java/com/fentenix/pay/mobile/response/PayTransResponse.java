/*
 * Parses a reply with command id 33301 and, when retCode is 0, reads PayTransID from its body. A
 * successful reply with no body raises ResponseException. toString appends the id to the base
 * header text.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

public final class PayTransResponse extends BaseResponse
{
  public String payTransId;

  public PayTransResponse()
  {
    this.commandId = 33301;
  }

  @Override
  public final void parseJson(String json)
    throws JSONException, ResponseException
  {
    super.parseJson(json);
    if (this.retCode == 0)
    {
      if (this.body == null)
        throw new ResponseException("body is null");
      if (!this.body.isNull("PayTransID"))
        this.payTransId = this.body.getString("PayTransID");
    }
  }

  @Override
  public final String toString()
  {
    super.toString();
    this.buffer.append(" PayTransID:").append(this.payTransId);
    return this.buffer.toString();
  }
}
