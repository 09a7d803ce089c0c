/*
 * Stand-in for the Sandglass channel SDK (outside code, not had here): only the members the linyou
 * adapter calls.
 */
package com.sandglass.game.interf;

public interface SGExitCallbackInf {
    void onExit();

    void onNo3rdExiterProvide();
}
