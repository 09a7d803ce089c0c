/*
 * Stand-in for the MSDK's friend-relation result (outside code, not had here).
 */
package com.tencent.msdk.remote.api;

public class RelationRet {
    public String desc;
}
