/*
 * Stand-in for the MSDK's login result (outside code, not had here). flag 0 is a login; the other
 * flags this stand-in gives: 1002/2004 refused (QQ/WeChat), 1004/2000 client not installed.
 */
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
    public int flag;
    public String desc;
    public String open_id;
    public String pf;
    public String pf_key;
    public Vector<TokenRet> token = new Vector<TokenRet>();

    /** The QQ (type 1) or WeChat (type 3) access token; null when there is none. */
    public String getAccessToken() {
        String qq = getTokenByType(1);
        return qq != null ? qq : getTokenByType(3);
    }

    public String getTokenByType(int type) {
        for (TokenRet ret : token) {
            if (ret.type == type) {
                return ret.value;
            }
        }
        return null;
    }
}
