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
        StringBuilder sb = new StringBuilder("preGettingData over! tokenID=");
        OpenIdManager om = OpenIdManager.getInstance();
        String token = om.getTOKEN_ID();
        sb.append(token);
        Logger.log(sb.toString());
        if (code == 0){
            HashMap<String, String> map = new HashMap<String,String>();
            IpayAccountApi ia = IpayAccountApi.getInstance();
            long l = ia.mUserID;
            map.put("msg", ""+l);
            
            EventReporter.report("12700", map);
            PreloadState.loginState = PreloadState.LoginState.SUCCESS;
            return;
        }
        PreloadState.loginState = PreloadState.LoginState.FAIL;
    }
}
