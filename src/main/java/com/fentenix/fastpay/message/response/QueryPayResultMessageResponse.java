/*
 * Reply to command 32771 that reports one order. parseBody decrypts the body with the session's
 * 3DES key, parses it as a JSON object and copies the order fields it finds into the public
 * members; toString renders them for logs.
 */
package com.fentenix.fastpay.message.response;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.exception.PayException;
import com.fentenix.fastpay.message.BaseResponse;
import com.fentenix.fastpay.util.DesProxy;
import com.fentenix.fastpay.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class QueryPayResultMessageResponse extends BaseResponse {

	/** 流水号ID */
	public String orderId;
	/** 商品信息 */
	public String waresInfo;
	/** 开发者ID */
	public Integer cpId;
	/** 开发者名字 */
	public String cpName;
	/** 支付金额 */
	public Integer amount;
	/** 流水状态 */
	public String status;
	

	public QueryPayResultMessageResponse() {
		super(32771);
	}

	@Override
	public final void parseBody(final String encryptBody) throws PayException,
			JSONException {

		String decryptString = null;
		try {
			// 对包体进行解码
			decryptString = DesProxy.decryptWithKey(encryptBody, Config.desKey);
		} catch (Exception e) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}

		// An empty plain text is refused as well, since none of the parsing below could read it.
		if (StringUtils.isEmpty(decryptString)) {
			throw new PayException("GetOrderMessageResponse 3Des body error.");
		}

		final JSONObject respJson = (JSONObject) new JSONTokener(decryptString).nextValue();
		if (respJson == null) {
			throw new JSONException("GetOrderMessageResponse dncryptJson error.");
		}

		// isNull is true for absent keys and JSON null alike, so a missing field leaves its member
		// null. getInt throws JSONException when CPID or Amount is not numeric.
		if (!respJson.isNull("OrderID")) {
			orderId = respJson.getString("OrderID");
		}
		
		if (!respJson.isNull("WaresInfo")) {
			waresInfo = respJson.getString("WaresInfo");
		}
		
		if (!respJson.isNull("CPID")) {
			cpId = respJson.getInt("CPID");
		}
		
		if (!respJson.isNull("CPName")) {
			cpName = respJson.getString("CPName");
		}
		
		if (!respJson.isNull("Amount")) {
			amount = respJson.getInt("Amount");
		}
		
		if (!respJson.isNull("Status")) {
			status = respJson.getString("Status");
		}
	}

	@Override
	public final String toString() {
		return "QueryPayResultMessageResponse ["
				+ "OrderID=" + orderId
				+ ", WaresInfo=" + waresInfo
				+ ", ErrorMsg=" + errorMsg
				+ ",  CPID=" + cpId
				+ ", CPName=" + cpName 
				+ ", Amount=" + amount
				+ ", Status=" + status 
				+ "]";
	}

}
