/*
 * Request with commandId 2 and no body: toJson() returns null, so toJsonString() omits the Body
 * key.
 */
package com.fentenix.pay.mobile.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmptyBodyRequest extends BaseMessage
{
  public EmptyBodyRequest()
  {
    this.commandId = 2;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    return null;
  }
}
