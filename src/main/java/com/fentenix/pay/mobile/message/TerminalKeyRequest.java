/*
 * Request with commandId 769 that sends terminal key data: a terminal id, three sequence numbers,
 * and the client public key, mod key and version.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TerminalKeyRequest extends BaseMessage
{
  public String clientModKey;
  public String clientPublicKey;
  public String clientVersion;
  public int keyBegSeq;
  public int keyEndSeq;
  public int signKeySeq;
  public String terminalId;

  public TerminalKeyRequest()
  {
    this.commandId = 769;
  }

  /**
   * The arguments map in order to terminalId, signKeySeq, keyBegSeq, keyEndSeq, clientPublicKey,
   * clientModKey and clientVersion. commandId is assigned here again because this constructor does
   * not chain to the no-argument one.
   */
  public TerminalKeyRequest(String paramString1, int paramInt1, int paramInt2, int paramInt3, String paramString2, String paramString3, String paramString4)
  {
    this.commandId = 769;
    this.terminalId = paramString1;
    this.signKeySeq = paramInt1;
    this.keyBegSeq = paramInt2;
    this.keyEndSeq = paramInt3;
    this.clientPublicKey = paramString2;
    this.clientModKey = paramString3;
    this.clientVersion = paramString4;
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    // The three sequence numbers are always written, as 0 when unset. The string fields are
    // written only when non-empty, so a bare instance from the no-argument constructor yields
    // {"SignKeySeq":0,"KeyBegSeq":0,"KeyEndSeq":0}.
    JSONObject localJSONObject = new JSONObject();
    if (!TextUtils.isEmpty(this.terminalId))
      localJSONObject.put("TerminalID", this.terminalId);
    localJSONObject.put("SignKeySeq", this.signKeySeq);
    localJSONObject.put("KeyBegSeq", this.keyBegSeq);
    localJSONObject.put("KeyEndSeq", this.keyEndSeq);
    if (!TextUtils.isEmpty(this.clientPublicKey))
      localJSONObject.put("ClientPublicKey", this.clientPublicKey);
    if (!TextUtils.isEmpty(this.clientModKey))
      localJSONObject.put("ClientModKey", this.clientModKey);
    if (!TextUtils.isEmpty(this.clientVersion))
      localJSONObject.put("ClientVersion", this.clientVersion);
    return localJSONObject;
  }
}
