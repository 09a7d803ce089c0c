/*
 * Holds the header fields shared by the server replies and fills them from a JSON string.
 * parseJson reads the envelope keys and keeps the Body object. Subclasses call it first, then read
 * their own keys from body when retCode is 0. toString writes into the shared buffer field, so
 * subclasses can append their fields after calling super.toString().
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse
  implements Serializable
{
  /**
   * Every field here except retCode is transient, so Java serialization of a response keeps
   * retCode but not these header values.
   */
  public transient JSONObject body;
  public transient int commandId;
  public transient int msgId;
  public transient int nodeType;
  public transient String nodeId = "";
  public transient String version = "";
  public transient String tokenId = "";
  public transient String errorMsg = "";
  /**
   * Starts at -1 so that a reply without RetCode is never taken as the success value 0 by subclass
   * parsers.
   */
  public int retCode = -1;
  protected transient JSONObject rootJson;
  protected transient StringBuffer buffer;

  public final int getRetCode()
  {
    return this.retCode;
  }

  public final void setRetCode(int retCode)
  {
    this.retCode = retCode;
  }

  @Override
  public String toString()
  {
    // A fresh buffer is made on each call; subclass toString methods rely on it being set here
    // before they append.
    this.buffer = new StringBuffer();
    this.buffer.append("CommandID:").append(this.commandId).append(" MsgID:").append(this.msgId).append(" NodeType:").append(this.nodeType).append(" NodeID:").append(this.nodeId).append(" Version:").append(this.version).append(" TokenID:").append(this.tokenId).append(" RetCode:").append(this.retCode);
    return this.buffer.toString();
  }

  public void parseJson(String json)
    throws JSONException, ParseException
  {
    Log.d("", "###parseJson.");
    // Null or empty input stops here with ResponseException before any field changes.
    if ((json == null) || ("".equals(json)))
      throw new ResponseException("response is null.");
    // nextValue returns whatever value the text starts with, so a reply that is a JSON array or
    // bare string fails this cast with ClassCastException.
    this.rootJson = ((JSONObject)new JSONTokener(json).nextValue());
    // Each key is read only when present and non-null; missing keys keep the defaults or the
    // values from an earlier parse.
    if (!this.rootJson.isNull("Body"))
      this.body = this.rootJson.getJSONObject("Body");
    // A CommandID in the reply overwrites the value a subclass constructor set.
    if (!this.rootJson.isNull("CommandID"))
      this.commandId = this.rootJson.getInt("CommandID");
    if (!this.rootJson.isNull("MsgID"))
      this.msgId = this.rootJson.getInt("MsgID");
    if (!this.rootJson.isNull("NodeType"))
      this.nodeType = this.rootJson.getInt("NodeType");
    if (!this.rootJson.isNull("NodeID"))
      this.nodeId = this.rootJson.getString("NodeID");
    if (!this.rootJson.isNull("Version"))
      this.version = this.rootJson.getString("Version");
    if (!this.rootJson.isNull("TokenID"))
      this.tokenId = this.rootJson.getString("TokenID");
    if (!this.rootJson.isNull("RetCode"))
      this.retCode = this.rootJson.getInt("RetCode");
    if (!this.rootJson.isNull("ErrorMsg"))
      this.errorMsg = this.rootJson.getString("ErrorMsg");
  }

  public final String getErrorMsg()
  {
    return this.errorMsg;
  }

  public final int getCommandId()
  {
    return this.commandId;
  }

  public final String getTokenId()
  {
    return this.tokenId;
  }
}
