/*
 * Represents the request that closes a session. It carries only the fields inherited from
 * BaseMessage, so getBody returns null and nothing is encrypted.
 */
package com.fentenix.fastpay.protocol.request;

import com.fentenix.fastpay.message.BaseMessage;

public final class EndSessionRequest extends BaseMessage
{
    public EndSessionRequest()
    {
        super(2);
    }

    @Override
    public final String getBody() {
        return null;
    }

    @Override
    public final String toString() {
        return "EndSessionMessageRequest [CommandID=" + this.commandId + ", MsgID=" + this.msgId + ", Version=" + this.version + ", TokenID=" + this.tokenId + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
