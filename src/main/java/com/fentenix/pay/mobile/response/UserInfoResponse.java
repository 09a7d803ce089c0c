/*
 * Holds the reply to command 0x8007 and fills nine public fields from a JSON reply. parseJson lets
 * the base class parse the content first, then reads each key from body only when retCode is 0 and
 * the key is present and not null; toString then appends every field to the inherited buffer.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

/**
 * 获取用户消息 responsecommandId:0x8007
 */
public final class UserInfoResponse extends BaseResponse {

    /**
     * 返回信息实体
     */
    public UserInfoResponse() {
        super();
        // Assigned after super() so that this command id is the one the object keeps.
        this.commandId = 0x8007;
    }

    /**
     * 用户类型
     */
    public int userType = 0;

    /**
     * 用户所属DC
     */
    public String userDC = null;

    /**
     * 是否需要更新DC信息
     */
    public int needUpdateDc = 0;

    /**
     * 是否获取MSISDN
     */
    public int ifGetMsisdn = 0;

    /**
     * 渠道信息
     */
    public String channelInfo = null;

    /**
     * 是否是活跃用户
     */
    public int ifActive = 0;

    /**
     * 用户登录名称
     */
    public String loginName = null;

    public int balance = 0;

    /**
     * 用户ID
     */
    public int userID = 0;

    @Override
    public void parseJson(String content) throws JSONException,
            ResponseException {

        super.parseJson(content);
        // With a non-zero retCode body is never touched, so all nine fields keep their initial
        // values.
        if (retCode == 0) {
            if (null == body) {
                throw new ResponseException("body is null");
            }
            // getInt throws JSONException when the value cannot be read as a number; the parse
            // then stops, and fields assigned earlier keep their new values.
            if (body.isNull("UserType") == false) {
                userType = body.getInt("UserType");
            }

            if (body.isNull("NeedUpdateDc") == false) {
                needUpdateDc = body.getInt("NeedUpdateDc");
            }

            if (body.isNull("IfGetMsisdn") == false) {
                ifGetMsisdn = body.getInt("IfGetMsisdn");
            }

            if (body.isNull("UserDC") == false) {
                userDC = body.getString("UserDC");
            }
            if (body.isNull("ChannelInfo") == false) {
                channelInfo = body.getString("ChannelInfo");
            }
            if (body.isNull("IfActive") == false) {
                ifActive = body.getInt("IfActive");
            }
            if (body.isNull("LoginName") == false) {
                loginName = body.getString("LoginName");
            }
            if (body.isNull("Balance") == false) {
                balance = body.getInt("Balance");
            }
            // UserID is read as an int here, so a UserID holding non-numeric text makes the whole
            // parse fail.
            if (body.isNull("UserID") == false) {
                userID = body.getInt("UserID");
            }
        }
    }

    @Override
    public String toString() {
        // The returned string is ignored; only the shared buffer is extended below.
        super.toString();
        buffer.append(" UserType:" + userType);
        buffer.append(" UserDC:" + userDC);
        buffer.append(" NeedUpdateDc:" + needUpdateDc);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        buffer.append(" IfActive:" + ifActive);
        buffer.append(" LoginName:" + loginName);
        buffer.append(" Balance:" + balance);
        return buffer.append(" UserID:" + userID).toString();
    }
}
