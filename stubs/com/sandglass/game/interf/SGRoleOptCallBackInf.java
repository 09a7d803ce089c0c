/*
 * Stand-in for the Sandglass channel SDK (outside code, not had here): only the members the linyou
 * adapter calls.
 */
package com.sandglass.game.interf;

import com.sandglass.game.model.SGResult;

public interface SGRoleOptCallBackInf {
    void onCreate(SGResult result);

    void onUpgrade(SGResult result);
}
