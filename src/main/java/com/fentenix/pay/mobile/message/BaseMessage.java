/*
 * Base class for request messages that serialize to one JSON envelope. Each subclass sets
 * commandId in its constructor and supplies the body through toJson(). toJsonString() writes the
 * header fields, taken from the public fields and the three final setters, and then adds that
 * body. Any header value must therefore be set before toJsonString() is called.
 */
package com.fentenix.pay.mobile.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.protocol.core.JsonMessage;

public abstract class BaseMessage
  implements JsonMessage, Serializable
{
  protected JSONObject envelope;
  public int commandId = 1;
  public int msgId = 0;
  public String nodeId;
  public int nodeType = 0;
  public int retCode;
  public String errorMsg;
  public String tokenId;
  public String version;

  public BaseMessage()
  {
    this.nodeId = "absc";
    this.version = "3.2.75";
    this.tokenId = "";
    this.errorMsg = "";
    this.envelope = new JSONObject();
  }

  public final void setMsgId(int msgId)
  {
    this.msgId = msgId;
  }

  public final void setNodeId(String nodeId)
  {
    this.nodeId = nodeId;
  }

  public final void setTokenId(String tokenId)
  {
    this.tokenId = tokenId;
  }

  public final String toJsonString()
    throws JSONException
  {
    // CommandID, MsgID, NodeType, RetCode and Version are always written, and retCode is 0 unless
    // assigned. NodeID and TokenID are left out when null or empty, and tokenId starts empty.
    this.envelope.put("CommandID", this.commandId);
    this.envelope.put("MsgID", this.msgId);
    this.envelope.put("NodeType", this.nodeType);
    this.envelope.put("RetCode", this.retCode);
    if ((this.nodeId != null) && (!"".equals(this.nodeId)))
      this.envelope.put("NodeID", this.nodeId);
    this.envelope.put("Version", this.version);
    if ((this.tokenId != null) && (!"".equals(this.tokenId)))
      this.envelope.put("TokenID", this.tokenId);
    // Each subclass implements toJson(). A null result, as from EmptyBodyRequest, means the
    // envelope gets no Body key.
    JSONObject body = toJson();
    if (body != null)
      this.envelope.put("Body", body);
    return this.envelope.toString();
  }
}
