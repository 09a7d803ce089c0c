/*
 * Stand-in for the Sandglass channel SDK (outside code, not had here): only the members the linyou
 * adapter calls.
 */
package com.sandglass.game.interf;

import com.sandglass.game.model.SGResult;

public interface SGUserListenerInf {
    /** On success the result's message is the login token. */
    void onLogin(SGResult result);

    void onLogout(SGResult result);
}
