package com.fentenix.ui.dialog;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;

import java.util.Map;

final class LoginConfirmListener
 implements android.content.DialogInterface.OnClickListener
{

	final LoginDialog owner;

     LoginConfirmListener(LoginDialog logindialog)
     {
    	owner = logindialog;
     }

     /**
      * The event is reported on every tap, before validation, so rejected attempts are counted
      * too.
      */
     public final void onClick(DialogInterface dialoginterface, int i)
     {
    	 String eventId = "24107";
    	 Map data= null;
    	 EventReporter.report(eventId, data);
         boolean flag = owner.validateInput();
         // On invalid input the callback is not invoked and only the validation toasts tell the
         // user why.
         if(flag && owner.loginListener != null)
         {
        	 LoginDialog.LoginListener listener = owner.loginListener;
        	 listener.register(true, owner.loginForm.getUsername(), owner.loginForm.getPassword());
         }
     }
 }
