/*
 * Handles a dialog button click by reporting event "24106", then calling the owning LoginDialog's
 * register listener with false and two nulls if it has one.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

final class CancelClickListener
 implements android.content.DialogInterface.OnClickListener
{

	final LoginDialog owner;

    CancelClickListener(LoginDialog logindialog)
    {
    	owner = logindialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	 EventReporter.report("24106", null);
    	 if(owner.registerListener != null)
    		 owner.registerListener.register(false, null, null);
    }
}
