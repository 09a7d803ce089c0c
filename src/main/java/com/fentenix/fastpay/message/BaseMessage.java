/*
 * Base class for outgoing request messages. A subclass passes its command ID to the constructor,
 * which also sets version 3 and copies the configured token ID, and it supplies its payload
 * through getBody. toJsonString wraps that payload with a Header node. toJsonArray turns parameter
 * lists into JSON for subclasses building bodies.
 */
package com.fentenix.fastpay.message;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.util.NumberParser;
import com.fentenix.fastpay.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息基类
 *
 */
public abstract class BaseMessage
{
    /// MsgID-消息ID，必须设置
    public Integer msgId;
    /// 版本号，默认是3，必须设置
    public Integer version;
    /// 密钥位置，选项设置
    public Integer keySeq;
    /// 错误提示信息，选项设置
    public String errorMsg;
    /// 返回码，选项设置
    public Integer retCode;

    /// 命令ID，必须设置
    public Integer commandId;
    /// 令牌ID，选项设置
    public String tokenId;

    /**
     * 消息体
     * @return
     */
    public abstract String getBody() throws JSONException, PayException;

    /**
     * 构造函数
     * @param _commandID
     */
    public BaseMessage(final Integer _commandID)
    {
        commandId = _commandID;

        /// 此时tokenId尚未赋值
        msgId = NumberParser.parseInt(tokenId);
        version = 3;
        keySeq = null;
        errorMsg = null;
        retCode = null;
        tokenId = Config.tokenId;
    }

    /**
     * 转换成Json字符串
     * @return
     */
    public final String toJsonString() throws JSONException, PayException
    {
        try
        {
            JSONObject mainBody = new JSONObject();

            // --Header----------------------------------
            String nodeName = "Header";
            JSONObject header  = new JSONObject();

            // CommandID, MsgID and Version are required, and a null in any of them aborts
            // serialisation with a JSONException before anything is returned.
            if(commandId == null)
                throw new JSONException("header's CommandID is null");
            if(msgId == null)
                throw new JSONException("header's MsgID is null");
            if(version == null)
                throw new JSONException("header's Version is null");

            header.put("CommandID", commandId);
            header.put("MsgID", msgId);
            header.put("Version", version);
            // Optional header fields are written only when set, so an empty token or error
            // message, or a null return code or key slot, leaves that key out entirely.
            if(!StringUtils.isEmpty(tokenId))
                header.put("TokenID", tokenId);
            if(retCode != null)
                header.put("RetCode", retCode);
            if(!StringUtils.isEmpty(errorMsg))
                header.put("ErrorMsg", errorMsg);
            if(keySeq != null)
                header.put("KeySeq", keySeq);

            mainBody.put(nodeName, header);
            // --End of Header---------------------------

            // --Body-------------------------------------
            String body = getBody();
            if (!StringUtils.isEmpty(body))
            {
                nodeName = "Body";
                // The body is stored as a JSON string rather than a nested object, so an object
                // body appears escaped inside quotes, and BaseResponse.parseJson reads it back
                // with getString.
                mainBody.put(nodeName, body);
            }
            // --End of Body-----------------------------

            return mainBody.toString();
        }
        catch(JSONException e)
        {
            // The caller receives the JSONException itself.
            throw rethrow(e);
        }
    }

    /**
     * Returns an empty array for a null or empty list, and each element becomes a one-key object
     * from RequestParam.toJson.
     */
    protected static JSONArray toJsonArray(ArrayList<RequestParam> schemas)
    {
        try
        {
            JSONArray array = new JSONArray();
            if(schemas != null && !schemas.isEmpty())
                for(int i = 0; i < schemas.size(); i++)
                {
                    RequestParam requestParam = schemas.get(i);
                    // Writing at index i in order keeps array positions aligned with list
                    // positions.
                    array.put(i, requestParam.toJson());
                }

            return array;
        }
        catch(JSONException e)
        {
            throw rethrow(e);
        }
    }

    /// 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast is unchecked after erasure, so the original exception propagates unchanged;
        // callers write throw rethrow(e) so the compiler treats the catch block as ending.
        throw (T) thrown;
    }
}
