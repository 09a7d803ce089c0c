/*
 * Parses a help-content response into a version string, a declared count and a list of HelpInfo
 * title/detail pairs. parseJson calls the base parse, then reads body only when retCode is 0, and
 * toString adds the version and count to the inherited buffer text.
 */
package com.fentenix.pay.mobile.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.model.HelpInfo;

public class HelpInfoResponse extends BaseResponse {

    private static final String TAG = HelpInfoResponse.class.getSimpleName();

    public String helpVersion;
    /**
     * Read from HelpinfoNum as sent; it is not checked against the size of helpInfoList.
     */
    public int helpInfoNum = 0;

    /**
     * Created with the object and only ever appended to, so a second parseJson call adds its
     * entries after those from the first call.
     */
    public ArrayList<HelpInfo> helpInfoList = new ArrayList<HelpInfo>();

    public HelpInfoResponse() {
        super();
        commandId = 0x8013;
    }

    @Override
    public final void parseJson(String jsonStr) throws JSONException,
            ResponseException {
        super.parseJson(jsonStr);

        if (retCode == 0) {
            if (body == null) {
                throw new ResponseException("body is null");
            }

            Logger.debug("parseJson");
            if (!body.isNull("HelpVersion")) {
                helpVersion = body.getString("HelpVersion");
            }
            if (!body.isNull("HelpinfoNum")) {
                helpInfoNum = body.getInt("HelpinfoNum");
            }
            if (!body.isNull("HelpinfoList")) {
                final JSONArray jsonAry = body.getJSONArray("HelpinfoList");
                if (jsonAry != null) {
                    final int len = jsonAry.length();
                    for (int i = 0; i < len; i++) {
                        final JSONObject jsonObj = jsonAry.getJSONObject(i);
                        final HelpInfo helpInfo = new HelpInfo();
                        if (jsonObj != null) {
                            // Both keys are required: getString throws JSONException if either is
                            // missing, ending the parse with the entries added so far still in the
                            // list.
                            helpInfo.title = jsonObj.getString("HelpTitle");
                            helpInfo.detail = jsonObj.getString("HelpDetail");
                            Logger.debug(helpInfo.toString());
                        }
                        helpInfoList.add(helpInfo);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        super.toString();
        buffer.append(" HelpVersion:").append(helpVersion);
        buffer.append(" mHelpInfoNum:").append(helpInfoNum);
        return buffer.toString();
    }
}
