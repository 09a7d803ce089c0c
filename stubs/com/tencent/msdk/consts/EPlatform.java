/*
 * Stand-in for the MSDK's login platforms (outside code, not had here); val() gives WeGame's ids.
 */
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
    ePlatform_None(0),
    ePlatform_Weixin(WeGame.WXPLATID),
    ePlatform_QQ(WeGame.QQPLATID);

    private final int val;

    EPlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
