/*
 * Parses a response that supplies a signing key sequence number, a server public key and modulus
 * as strings, and a version URL. Each value is copied only when retCode is 0 and its key is
 * present and non-null; on a nonzero retCode none of the four fields is touched.
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;

import org.json.JSONException;

public final class SignKeyResponse extends BaseResponse {
    public int signKeySeq;
    public String servPublicKey;
    public String servModKey;
    public String versionUrl;

    public SignKeyResponse() {
        commandId = 0x8301;
    }

    @Override
    public final void parseJson(String jsonStr) throws JSONException,
            ParseException {

        super.parseJson(jsonStr);

        if (retCode == 0) {
            // A zero retCode with no body is treated as an error rather than as an empty result.
            if (body == null) {
                throw new ResponseException("body is null");
            }
            if (!body.isNull("SignKeySeq")) {
                signKeySeq = body.getInt("SignKeySeq");
            }
            if (!body.isNull("ServPublicKey")) {
                servPublicKey = body.getString("ServPublicKey");
            }
            if (!body.isNull("ServModKey")) {
                servModKey = body.getString("ServModKey");
            }
            if (!body.isNull("VersionURL")) {
                versionUrl = body.getString("VersionURL");
            }
        }
    }
}
