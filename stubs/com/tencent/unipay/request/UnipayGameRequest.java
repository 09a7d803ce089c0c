/*
 * Stand-in for a Unipay purchase request (outside code, not had here): the game's offer, the player's
 * sign-in (open id and pay token, the session pair of its platform), the zone, and the amount of game
 * currency to buy (saveValue), which the player may change when isCanChange.
 */
package com.tencent.unipay.request;

public class UnipayGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String acctType;
    public String saveValue;
    public boolean isCanChange;
    public byte[] resData;
    public int resId;
}
