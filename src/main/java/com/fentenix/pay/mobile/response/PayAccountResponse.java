/*
 * Parses a response that returns a payment transaction id and an integer PayAccount value; both
 * are read from body only when retCode is 0, and toString appends them to the inherited buffer.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

public final class PayAccountResponse extends BaseResponse {
    public String payTransId;
    public int payAccount;

    public PayAccountResponse() {
        commandId = 0x8201;
    }

    @Override
    public final void parseJson(String jsonStr) throws JSONException,
            ResponseException {
        super.parseJson(jsonStr);

        if (retCode == 0) {
            if (body == null) {
                throw new ResponseException("body is null");
            }
            if (!body.isNull("PayTransID")) {
                payTransId = body.getString("PayTransID");
            }
            if (!body.isNull("PayAccount")) {
                // getInt also accepts numeric strings and throws JSONException for other text; an
                // absent key leaves payAccount at 0 on a fresh object.
                payAccount = body.getInt("PayAccount");
            }
        }
    }

    @Override
    public final String toString() {
        super.toString();
        buffer.append(" PayTransID:").append(payTransId);
        buffer.append(" PayAccount:").append(payAccount);
        return buffer.toString();
    }
}
