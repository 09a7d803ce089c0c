/*
 * Stand-in for the MSDK's observer type (outside code, not had here): the game's receiver of login,
 * relation and wake-up results.
 */
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet loginRet);

    void OnRelationNotify(RelationRet relationRet);

    void OnWakeupNotify(WakeupRet wakeupRet);
}
