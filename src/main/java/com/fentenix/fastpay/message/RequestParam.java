/*
 * Holds one name and value pair used in request parameter lists, and renders it either as a
 * one-key JSON object or as readable text.
 */
package com.fentenix.fastpay.message;

import com.fentenix.fastpay.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 请求参数
 *
 */
public final class RequestParam implements Serializable
{
    /// 名称
    public String name;
    /// 值
    public String value;

    /**
     * 转换成JSONObject对象
     * @return
     */
    public final JSONObject toJson()
    {
        try
        {
            JSONObject json = new JSONObject();
            // An empty name gives an empty object, and org.json removes a key whose value is null,
            // so a null value also gives an empty object.
            if(!StringUtils.isEmpty(name))
                json.put(name, value);
            return json;
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * 输出为字符串
     */
    @Override
    public final String toString()
    {
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append("ParamName:").append(name);
        sbBuilder.append(" ParamValue:").append(value);
        return sbBuilder.toString();
    }

    /// 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
