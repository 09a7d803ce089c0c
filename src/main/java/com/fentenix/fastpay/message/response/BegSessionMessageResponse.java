/*
 * Parses the reply to the session-start request: the body is decrypted with the key chosen by the
 * inherited keySeq, read as a JSON object, and its TempKey string is stored in tempKey. toString
 * then reports that key beside the inherited header fields. parseBody reads keySeq as it stands
 * when called, so that field must already hold this reply's value.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.message.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求会话中参数Response。
 * 
 */
public final class BegSessionMessageResponse extends BaseResponse {
	/**
	 * 临时密钥串。
	 */
	public String tempKey;

	/**
	 * Passes the fixed code 32769 to the base constructor; each response type shown passes its own
	 * distinct code.
	 */
	public BegSessionMessageResponse() {
		super(32769);
	}

	@Override
	public final void parseBody(String body) throws PayException, JSONException {

		String decryptBody = null;
		// Any exception from decryption, whatever its cause, becomes a PayException with this
		// fixed message.
		try {
			decryptBody = DesProxy.decryptWithKeySeq(body, this.keySeq);
		} catch (Exception e) {
			throw new PayException("BegSessionMessageResponse rsa body error.");
		}

		// An empty decryption result is rejected with the same message as a failed decryption.
		if (StringUtils.isEmpty(decryptBody)) {
			throw new PayException("BegSessionMessageResponse rsa body error.");
		}

		JSONTokener jsonParser = new JSONTokener(decryptBody);
		// The cast needs the decrypted text to be a JSON object: an array or scalar throws
		// ClassCastException, and unparseable text makes nextValue throw JSONException.
		JSONObject tempKeyJson = (JSONObject) jsonParser.nextValue();
		if (tempKeyJson != null) {
			// isNull is true for a missing key and for an explicit JSON null, so either case
			// leaves tempKey null on a fresh instance.
			if (!tempKeyJson.isNull("TempKey")) {
				this.tempKey = tempKeyJson.getString("TempKey");
			}
		}
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BegSessionMessageResponse [TempKey=");
		builder.append(tempKey);
		builder.append(", CommandID=");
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
