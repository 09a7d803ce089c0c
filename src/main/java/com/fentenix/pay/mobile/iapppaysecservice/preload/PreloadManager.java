package com.fentenix.pay.mobile.iapppaysecservice.preload;

import android.app.Activity;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;

public final class PreloadManager{
    
    public static void preGetData(Activity activity){
        Logger.log("preGettingData start!");
        boolean isNetValid = NetworkUtil.isNetworkAvailable(activity);
        if(!isNetValid){
            Logger.log("network invaliable,preGettingData fail");
            return;
        }
        PreloadState.LoginState localLoginState = PreloadState.loginState;
        PreloadState.LoginState localLoginState2 = PreloadState.LoginState.INIT;
        if (localLoginState!=localLoginState2){
            PreloadState.LoginState localLoginState3 = PreloadState.LoginState.DEALING;
            if(localLoginState!=localLoginState3){
                PreloadState.loginState = PreloadState.LoginState.INIT;
                PreloadState.loginState = PreloadState.LoginState.DEALING;
                IpayAccountApi localIpayAccountApi = IpayAccountApi.getInstance();
                PreloadLoginCallback localPreloadLoginCallback = new PreloadLoginCallback();
                localIpayAccountApi.Login4PreGettingData(activity,localPreloadLoginCallback);
            }
            
        }
    }
    
}
