/*
 * Parses a reply with command id 32769: after the common header, a successful body supplies server
 * time, config and key versions, a user id and update fields. Parsing also publishes the help
 * version to the MyApplication singleton. toString extends the base header text with these fields.
 */
package com.fentenix.pay.mobile.response;

import com.fentenix.plat.MyApplication;

import org.json.JSONException;

public final class ConfigResponse extends BaseResponse
{
  public String helpVersion;
  public String versionUrl;
  public int ifMust;
  public String keyVersion;
  public String serverTime;
  public String cfgVersion;
  public String userId;

  public ConfigResponse()
  {
    this.commandId = 32769;
  }

  @Override
  public final void parseJson(String json)
    throws JSONException, ResponseException
  {
    super.parseJson(json);
    // Any retCode other than 0 skips the body entirely, leaving these fields null or 0 and raising
    // no error for a missing body.
    if (this.retCode == 0)
    {
      if (this.body == null)
        throw new ResponseException("body is null");
      if (!this.body.isNull("ServerTime"))
        this.serverTime = this.body.getString("ServerTime");
      if (!this.body.isNull("CfgVersion"))
        this.cfgVersion = this.body.getString("CfgVersion");
      if (!this.body.isNull("UserID"))
        this.userId = this.body.getString("UserID");
      if (!this.body.isNull("HelpVersion"))
        this.helpVersion = this.body.getString("HelpVersion");
      // Runs whenever retCode is 0, even without HelpVersion, so the application value is then set
      // to null or to a value left from an earlier parse of this object.
      MyApplication.getInstance().HelpVersion = this.helpVersion;
      if (!this.body.isNull("VersionURL"))
        this.versionUrl = this.body.getString("VersionURL");
      if (!this.body.isNull("IfMust"))
        this.ifMust = this.body.getInt("IfMust");
      if (!this.body.isNull("KeyVersion"))
        this.keyVersion = this.body.getString("KeyVersion");
    }
  }

  public final String getCfgVersion()
  {
    return this.cfgVersion;
  }

  public final String getUserId()
  {
    return this.userId;
  }

  @Override
  public final String toString()
  {
    // The returned string is discarded; the call is made so that buffer is recreated with the
    // header text before the appends below.
    super.toString();
    this.buffer.append(" ServerTime:").append(this.serverTime).append(" CfgVersion:").append(this.cfgVersion).append(" UserID:").append(this.userId).append(" HelpVersion:").append(this.helpVersion).append(" VersionURL:").append(this.versionUrl).append(" IfMust:").append(this.ifMust).append(" KeyVersion:").append(this.keyVersion);
    return this.buffer.toString();
  }
}
