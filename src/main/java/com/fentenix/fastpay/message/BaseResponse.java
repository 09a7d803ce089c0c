/*
 * Base class for decoded responses. parseJson reads the Header node into the public fields,
 * rejects a response whose CommandID differs from the one given to the constructor, and then hands
 * the Body string to the subclass's parseBody. The static helpers decode JSON arrays into string
 * arrays or RequestParam lists for subclasses. Every failure, checked or not, leaves these methods
 * unchanged through rethrow without being declared.
 */
package com.fentenix.fastpay.message;

import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.exception.ResponseException;
import com.fentenix.fastpay.support.Logger;
import com.fentenix.fastpay.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 所有响应消息基类
 *
 */
public abstract class BaseResponse implements Serializable
{
	/// 命令ID，返回
    public int commandId;
    /// MsgID-消息ID
    public int msgId;
    /// 版本号
    public int version;
    /// 密钥位置
    public int keySeq;
    /// 错误提示信息
    public String errorMsg;
    /// 返回码
    public int retCode;
    /// 令牌ID
    public String tokenId;

    /**
     * The command ID the subclass expects; parseJson compares it with the header's CommandID to
     * reject responses meant for another command.
     */
    private int expectedCommandId;

    /**
     * Called by parseJson only when the Body node is a non-empty string, and it receives that
     * string still encoded, just as BaseMessage writes it.
     */
    public abstract void parseBody(String body) throws PayException, JSONException;

    public BaseResponse(int cmdID)
    {
        this.expectedCommandId = cmdID;
    }

    /**
     * 解析Json
     * @param obj
     */
    public final void parseJson(final JSONObject obj)
    {
        try
        {
            Logger.log("IResponse", "parseJson");
            // A null object is ignored silently, leaving every field at its default of zero or
            // null.
            if(obj == null)
                return;

            String nodeName = "Header";

            JSONObject header = null;
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // leaves header null and fails below.
            if(!obj.isNull(nodeName))
                header = obj.getJSONObject(nodeName);

            /// Header必有，否则报错
            if(header == null)
            {
                throw new ResponseException("response is invalid.");
            }

            nodeName = "CommandID";
            // A missing CommandID skips the check and leaves commandId at 0, while a present one
            // must match: an expected 1001 with a received 1002 throws ResponseException.
            if(!header.isNull(nodeName))
            {
                // getInt throws JSONException when the value cannot be read as a number, and the
                // catch passes it on unchanged.
                commandId = header.getInt(nodeName);
                if(expectedCommandId != commandId)
                {
                    throw new ResponseException("response is invalid.");
                }
            }

            nodeName = "MsgID";
            if(!header.isNull(nodeName))
            {
                msgId = header.getInt(nodeName);
            }

            nodeName = "Version";
            if(!header.isNull(nodeName))
                version = header.getInt(nodeName);

            nodeName = "TokenID";
            if(!header.isNull(nodeName))
                tokenId = header.getString(nodeName);

            // Header fields absent from the response keep whatever value they held before, so
            // reusing an instance for a second response can carry old values forward.
            nodeName = "RetCode";
            if(!header.isNull(nodeName))
                retCode = header.getInt(nodeName);

            nodeName = "ErrorMsg";
            if(!header.isNull(nodeName))
                errorMsg = header.getString(nodeName);

            nodeName = "KeySeq";
            if(!header.isNull(nodeName))
                keySeq = header.getInt(nodeName);

            nodeName = "Body";
            String body = null;
            if(!obj.isNull(nodeName))
                body = obj.getString(nodeName);

            // parseBody runs after every header field is set, so a subclass can consult retCode or
            // errorMsg while parsing the body.
            if(!StringUtils.isEmpty(body))
                parseBody(body);
        }
        catch(Throwable t)
        {
            // Catches Throwable, including ResponseException and any JSONException from the
            // subclass, and rethrows each unchanged without declaring it.
            throw rethrow(t);
        }
    }

    /**
     * 将JSONArray转换为数组
     * @param array
     * @return
     */
    public static String[] toStringArray(JSONArray array)
    {
        try
        {
            // Returns null rather than an empty array, both for a null input and for a zero-length
            // array, so callers must check for null.
            if(array == null)
                return null;

            int size = array.length();
            if(size != 0)
            {
                String[] strings = new String[size];
                for(int i = 0; i < size; i++)
                {
                    String item = array.getString(i);
                    strings[i] = item;
                }

                return strings;
            } else
            {
                return null;
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Decodes an array whose elements are JSON-encoded strings, each holding one object, into
     * RequestParam entries; null or empty input gives null.
     */
    public static ArrayList<RequestParam> parseParamSchemas(JSONArray array)
    {
        try
        {
            if(array == null)
                return null;

            int size = array.length();
            if(size == 0)
                return null;

            ArrayList<RequestParam> list = new ArrayList<RequestParam>(size);
            for(int i = 0; i < size; i++)
            {
                String value = array.getString(i);
                JSONTokener tokener = new JSONTokener(value);
                // A string that parses to something other than a JSON object, such as an array,
                // fails this cast with ClassCastException, which the catch rethrows.
                JSONObject object = (JSONObject) tokener.nextValue();

                RequestParam schema = new RequestParam();
                String nodeName;
                if(object == null)
                    throw new ResponseException("JSONObject[ParamSchema] is null");

                /// UserName单独判断，后续字段仍会继续检查并可能覆盖
                if(!object.isNull(nodeName = "UserName"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }

                // Only the first key present in this chain is taken, so
                // {"BankName":"x","CardNum":"y"} yields name BankName and value x, and a key found
                // here replaces an earlier UserName match.
                if(!object.isNull(nodeName = "BankName"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "CardType"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "BankCode"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "CPID"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "UserID"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "NotifyURL"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "AgreeNo"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "SignType"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "SignKey"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "PhoneNum"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "CardNum"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }
                else
                if(!object.isNull(nodeName = "SecondConfirm"))
                {
                    schema.name  = nodeName;
                    schema.value = object.getString(nodeName);
                }

                // An object with none of the listed keys still adds a RequestParam with null name
                // and value, so a returned list always has the same length as the array.
                list.add(schema);
            }

            return list;
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /// 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
