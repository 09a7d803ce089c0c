/* Stand-in for the Zhiyou channel SDK's payment request (outside code, not had here). */
package com.zhiyou.common;

import java.util.HashMap;
import java.util.Map;

public class PayData {
    private final Map<String, String> values = new HashMap<String, String>();

    public String get(String name) {
        return values.get(name);
    }

    public void setAppName(String value) {
        values.put("appName", value);
    }

    public void setAppNickName(String value) {
        values.put("appNickName", value);
    }

    public void setCustomTradeNum(String value) {
        values.put("customTradeNum", value);
    }

    public void setProductId(String value) {
        values.put("productId", value);
    }

    public void setProductName(String value) {
        values.put("productName", value);
    }

    public void setMoneyAmount(String value) {
        values.put("moneyAmount", value);
    }

    public void setGoodsNum(String value) {
        values.put("goodsNum", value);
    }

    public void setExchangeRate(String value) {
        values.put("exchangeRate", value);
    }

    public void setMoneyUnit(String value) {
        values.put("moneyUnit", value);
    }

    public void setSubChannel(String value) {
        values.put("subChannel", value);
    }

    public void setServerId(String value) {
        values.put("serverId", value);
    }

    public void setAppExt1(String value) {
        values.put("appExt1", value);
    }
}
