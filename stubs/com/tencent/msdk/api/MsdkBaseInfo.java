/*
 * Stand-in for the MSDK's app settings (outside code, not had here): the game's QQ and WeChat app ids
 * and keys, and its pay offer id.
 */
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppKey;
    public String offerId;
}
