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
        return "EndSessionMessageRequest [CommandID=" + this.mCommandID + ", MsgID=" + this.mMsgID + ", Version=" + this.mVersion + ", TokenID=" + this.tokenID + ", RetCode=" + this.retCode + ", ErrorMsg=" + this.errorMsg + ", KeySeq=" + this.keySeq + "]";
    }
}
