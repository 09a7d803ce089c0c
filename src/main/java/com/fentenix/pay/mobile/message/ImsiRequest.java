/*
 * Request with commandId 550 whose body holds the public imsi field as IMSI when it is non-empty.
 * Otherwise the body is an empty object.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImsiRequest extends BaseMessage
{
  public String imsi;

  public ImsiRequest()
  {
    this.commandId = 550;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject body = new JSONObject();
    if (!TextUtils.isEmpty(this.imsi))
      body.put("IMSI", this.imsi);
    return body;
  }
}
