/*
 * Stand-in for the Sandglass channel SDK (outside code, not had here): only the members the linyou
 * adapter calls.
 */
package com.sandglass.game.interf;

import android.os.Bundle;

import com.sandglass.game.model.SGResult;

public abstract class SGCommonResult {
    public abstract void onComplete(SGResult result, Bundle params);
}
