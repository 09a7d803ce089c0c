/*
 * Completes the background login started by PreloadManager: it logs the current token, and on code
 * 0 reports an event carrying the user id and marks the shared preload state SUCCESS; any other
 * code marks it FAIL.
 */
package com.fentenix.pay.mobile.iapppaysecservice.preload;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;

final class PreloadLoginCallback implements IAccountCallback {
    @Override
    public final void onCallBack(int code, String msg) {
        Logger.log("preGettingData over! tokenID=" + OpenIdManager.getInstance().getTOKEN_ID());
        if (code == 0){
            HashMap<String, String> map = new HashMap<String,String>();
            map.put("msg", "" + IpayAccountApi.getInstance().mUserID);
            
            EventReporter.report("12700", map);
            PreloadState.loginState = PreloadState.LoginState.SUCCESS;
            return;
        }
        // FAIL lets a later preGetData call start a new login, because only INIT and DEALING stop
        // it there.
        PreloadState.loginState = PreloadState.LoginState.FAIL;
    }
}
