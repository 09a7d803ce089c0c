/*
 * Sends a user type and an optional AccountParams list as a JSON body for command 6. toJson
 * derives ParamNum from the list every time it runs, so a value passed to setParamNum is
 * overwritten before it is sent. With no list, ParamList is omitted and ParamNum is 0.
 */
package com.fentenix.pay.mobile.message;

import com.fentenix.pay.mobile.model.AccountParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserParamRequest extends BaseMessage
{
  private int paramNum;
  private AccountParams paramList;
  private int userType;

  public UserParamRequest()
  {
    commandId = 6;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("UserType", userType);
    if (this.paramList != null)
      json.put("ParamList", this.paramList.toJsonArray());
    this.paramNum = this.paramList != null ? this.paramList.getParamCount() : 0;
    json.put("ParamNum", this.paramNum);
    return json;
  }

  public final void setParamList(AccountParams paramList)
  {
    this.paramList = paramList;
  }

  public final void setParamNum(int paramNum)
  {
    this.paramNum = paramNum;
  }

  public final void resetUserType()
  {
    this.userType = 0;
  }

  /**
   * The UserType: 1 registers an account with name and password, 0 the terminal itself.
   */
  public final void setMode(int mode)
  {
    this.userType = mode;
  }
}
