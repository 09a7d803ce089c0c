/*
 * Reply to command 32773 that carries only the common header fields. parseBody ignores the body,
 * and toString lists those header fields.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.message.BaseResponse;

public final class PayCheckMessageResponse extends BaseResponse {

	public PayCheckMessageResponse() {
		super(32773);
	}

	/**
	 * Left empty, so any body text is accepted without error, even one that would not decrypt.
	 */
	@Override
	public final void parseBody(String body) throws PayException {
		// no body.
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetCheckCodeMessageResponse [CommandID=");
		builder.append(this.commandId);
		builder.append(", MsgID=");
		builder.append(this.msgId);
		builder.append(", Version=");
		builder.append(this.version);
		builder.append(", TokenID=");
		builder.append(this.tokenId);
		builder.append(", RetCode=");
		builder.append(this.retCode);
		builder.append(", ErrorMsg=");
		builder.append(this.errorMsg);
		builder.append(", KeySeq=");
		builder.append(this.keySeq);
		builder.append("]");
		return builder.toString();
	}
}
