/*
 * Request with commandId 1 whose body carries the client name, an optional client DC and temporary
 * key, and the parameter list of a DeviceInfo given to setParamList().
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.model.DeviceInfo;

public final class ClientParamsRequest extends BaseMessage
{
  private String clientDc;
  private String clientName;
  private DeviceInfo paramList;
  private int paramNum;
  private String tempKey;

  public ClientParamsRequest()
  {
    // This default is non-empty, so ClientName is sent unless setClientName() is passed null or
    // "".
    this.clientName = "000000000000000";
    this.clientDc = "";
    this.tempKey = "";
    this.paramNum = 2;
    this.commandId = 1;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    if (!TextUtils.isEmpty(this.clientName))
      localJSONObject.put("ClientName", this.clientName);
    if (!TextUtils.isEmpty(this.clientDc))
      localJSONObject.put("ClientDC", this.clientDc);
    if (!TextUtils.isEmpty(this.tempKey))
      localJSONObject.put("TempKey", this.tempKey);
    // ParamList is present only when a DeviceInfo was set.
    if (this.paramList != null)
      localJSONObject.put("ParamList", this.paramList.toParamArray());
    // ParamNum is recomputed on every call, replacing the constructor value or a value from
    // resetParamNum(). It is 0 with no list, and otherwise the DeviceInfo's getParamCount().
    this.paramNum = this.paramList != null ? this.paramList.getParamCount() : 0;
    localJSONObject.put("ParamNum", this.paramNum);
    return localJSONObject;
  }

  public final void resetParamNum()
  {
    this.paramNum = 3;
  }

  public final void setClientName(String paramString)
  {
    this.clientName = paramString;
  }

  public final void setParamList(DeviceInfo paramDeviceInfo)
  {
    this.paramList = paramDeviceInfo;
  }

  public final void setTempKey(String paramString)
  {
    this.tempKey = paramString;
  }
}
