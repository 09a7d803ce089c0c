/*
 * Login result callback for PayDialogController. Code 0 logs the current user id under event 12600
 * and continues with onLoginSuccess. Any other code goes to onFailure.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

import java.util.HashMap;

final class LoginCallback implements IAccountCallback
{

    final PayDialogController owner;

    LoginCallback(PayDialogController payview)
    {
        owner = payview;
    }

    @Override
    public final void onCallBack(int i, String s)
    {
        if(i == 0)
        {
            HashMap map = new HashMap();
    		// Concatenating with the empty string turns the id into a String, whatever its
    		// declared type.
    		map.put( "msg", "" + IpayAccountApi.getInstance().mUserID);
    		EventTracker.onEvent("12600", map);
    		
    		owner.onLoginSuccess();
        }
        else
            owner.onFailure();
    }
}
