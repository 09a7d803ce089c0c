/*
 * Parses a response body into a count and a list of PayAccount entries, one per element of the
 * ChargetypeList array. parseJson runs the base class parse first, then reads body only when
 * retCode is 0; any other code leaves the fields untouched. Each optional field is copied only
 * when its key is present and non-null, so absent keys keep whatever value the object already had.
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.model.PayAccount;

public final class ChargeTypeResponse extends BaseResponse {
    /**
     * Taken from ChargetypeNum as sent, not from the list size: a body with ChargetypeNum 3 and a
     * two-element list yields 3 here and two entries in chargeTypeList.
     */
    public int chargeTypeNum;
    public ArrayList<PayAccount> chargeTypeList;

    public ChargeTypeResponse() {
        commandId = 0x8226;
    }

    @Override
    public final void parseJson(String jsonStr) throws JSONException, ParseException {

        super.parseJson(jsonStr);

        if (retCode == 0) {
            if (body == null) {
                throw new ResponseException("body is null");
            }
            if (!body.isNull("ChargetypeNum")) {
                chargeTypeNum = body.getInt("ChargetypeNum");
            }
            // has() is true even for an explicit JSON null, in which case getJSONArray throws
            // JSONException; a missing key leaves chargeTypeList as it was, which is null on a
            // fresh object.
            if (body.has("ChargetypeList")) {
                final JSONArray jsonAry = body.getJSONArray("ChargetypeList");
                if (jsonAry == null)
                    throw new ResponseException("JSONArray is null");
                // The list is built locally and assigned only after every element has parsed, so
                // an exception partway through the loop leaves chargeTypeList unchanged.
                final ArrayList<PayAccount> list = new ArrayList<PayAccount>();
                final int len = jsonAry.length();
                for (int i = 0; i < len; i++) {
                    PayAccount payAccount = new PayAccount();
                    // getJSONObject throws JSONException if an element is not an object, which
                    // aborts the whole parse.
                    final JSONObject jsonObj = jsonAry.getJSONObject(i);
                    if (jsonObj == null)
                        throw new ResponseException("JSONObject is null");

                    if (!jsonObj.isNull("PayAccount")) {
                        payAccount.accountId = jsonObj.getInt("PayAccount");
                    }
                    if (!jsonObj.isNull("PayAccountDesc")) {
                        payAccount.description = jsonObj
                                .getString("PayAccountDesc");
                    }

                    if (!jsonObj.isNull("FeeRate")) {
                        payAccount.feeRate = jsonObj.getString("FeeRate");
                    }

                    if (!jsonObj.isNull("upperlimit")) {
                        payAccount.upperLimit = jsonObj.getInt("upperlimit");
                    }

                    if (!jsonObj.isNull("lowerlimit")) {
                        payAccount.lowerLimit = jsonObj.getInt("lowerlimit");
                    }

                    if (!jsonObj.isNull("payAccountInfo")) {
                        payAccount.accountName = jsonObj
                                .getString("payAccountInfo");
                    }

                    if (!jsonObj.isNull("Minrechrfee")) {
                        payAccount.minRechargeFee = jsonObj
                                .getInt("Minrechrfee");
                    }
                    list.add(payAccount);
                }

                chargeTypeList = list;
            }
        }
    }

    public final void setChargeTypeList(ArrayList<PayAccount> chargeTypeList) {
        this.chargeTypeList = chargeTypeList;
    }

    public final ArrayList<PayAccount> getChargeTypeList() {
        return chargeTypeList;
    }
}
