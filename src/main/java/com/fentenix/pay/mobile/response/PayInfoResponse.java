/*
 * Parses a response carrying a payment transaction id and a PayInfo string, filled from body only
 * when retCode is 0 and left null when a key is absent or JSON null.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

public final class PayInfoResponse extends BaseResponse {
    public String payTransId;
    public String payInfo;

    public PayInfoResponse() {
        commandId = 0x8223;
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
            if (!body.isNull("PayInfo")) {
                payInfo = body.getString("PayInfo");
            }
        }
    }

    @Override
    public final String toString() {
        // The return value of super.toString() is dropped; the result is whatever the inherited
        // buffer holds after these two appends.
        super.toString();
        buffer.append(" PayTransID:").append(payTransId);
        buffer.append(" PayInfo:").append(payInfo);
        return buffer.toString();
    }
}
