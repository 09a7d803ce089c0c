/*
 * Holds the reply to command 0x8006 and fills its public fields from a JSON reply. parseJson lets
 * the base class read the content first, then copies five optional keys from body only when
 * retCode is 0; toString appends those fields to the inherited buffer.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

/**
 * 匿名登录 responsecommandId:0x8006
 */
public final class ExAccountResponse extends BaseResponse {

    /**
     * 返回信息实体
     */
    public ExAccountResponse() {
        super();
        // Set after super() runs, so this id replaces whatever the base constructor leaves in
        // commandId.
        this.commandId = 0x8006;
    }

    /**
     * 用户ID
     */
    public String userID = null;

    /**
     * 用户所属的DC
     */
    public String userDC = null;

    /**
     * 是否获取MSISDN
     */
    public int ifGetMsisdn = 0;

    /**
     * 渠道信息
     */
    public String channelInfo = null;

    /**
     * 匿名账户 ID
     */
    public String exAccountID = null;

    @Override
    public void parseJson(String content) throws JSONException,
            ResponseException {

        // retCode and body are read only after this call, so it must stay first.
        super.parseJson(content);
        if (retCode == 0) {
            // A zero retCode with no body is raised as an error instead of leaving every field at
            // its default.
            if (null == body) {
                throw new ResponseException("body is null");
            }
            // isNull is true for a missing key and for JSON null alike, so an absent UserID leaves
            // userID null and an absent IfGetMsisdn leaves 0.
            if (body.isNull("UserID") == false) {
                userID = body.getString("UserID");
            }
            if (body.isNull("UserDC") == false) {
                userDC = body.getString("UserDC");
            }
            if (body.isNull("IfGetMsisdn") == false) {
                ifGetMsisdn = body.getInt("IfGetMsisdn");
            }
            if (body.isNull("ChannelInfo") == false) {
                channelInfo = body.getString("ChannelInfo");
            }
            if (body.isNull("ExAccountID") == false) {
                exAccountID = body.getString("ExAccountID");
            }
        }
    }

    /**
     * 用户ID
     * 
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * 用户所属的DC
     * 
     * @return the userDC
     */
    public String getUserDC() {
        return userDC;
    }

    @Override
    public String toString() {
        // Its return value is dropped; the fields below go onto the inherited buffer.
        super.toString();
        buffer.append(" UserID:" + userID);
        buffer.append(" UserDC:" + userDC);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        return buffer.append(" ExAccountID:" + exAccountID).toString();
    }
}
