/*
 * Request with commandId 17 whose body holds CfgVersion when setCfgVersion() gave a non-empty
 * value. Otherwise toJson() returns an empty object, so the envelope still carries an empty Body.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigVersionRequest extends BaseMessage
{
  private String cfgVersion;

  public ConfigVersionRequest()
  {
    this.commandId = 17;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject body = new JSONObject();
    if (!TextUtils.isEmpty(this.cfgVersion))
      body.put("CfgVersion", this.cfgVersion);
    return body;
  }

  public final void setCfgVersion(String cfgVersion)
  {
    this.cfgVersion = cfgVersion;
  }
}
