/*
 * Starts a background login ahead of payment when the network is up, using the static
 * PreloadState.loginState to decide whether to begin; PreloadLoginCallback later sets that state
 * to SUCCESS or FAIL.
 */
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
        PreloadState.LoginState state = PreloadState.loginState;
        // A login starts only when the state is neither INIT nor DEALING, for example after
        // SUCCESS or FAIL. Setting DEALING before the call keeps a repeated call from starting
        // another login while this one runs.
        if (state != PreloadState.LoginState.INIT){
            if(state != PreloadState.LoginState.DEALING){
                PreloadState.loginState = PreloadState.LoginState.INIT;
                PreloadState.loginState = PreloadState.LoginState.DEALING;
                IpayAccountApi.getInstance().Login4PreGettingData(activity, new PreloadLoginCallback());
            }
            
        }
    }
    
}
