package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener
 implements android.content.DialogInterface.OnKeyListener
{

	final LoginDialog owner;

     KeyCancelListener(LoginDialog logindialog)
     {
    	owner = logindialog;
     }

     public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
     {
         // Key codes 4 and 3 are KEYCODE_BACK and KEYCODE_HOME. No action is checked, so a press
         // that delivers both down and up events calls the callback twice.
         switch(i)
         {
         default:
             return false;

         // 返回键或Home键
         case 4:
         case 3:
             if(owner.loginListener != null)
            	 owner.loginListener.register(false, null, null);
             break;
         }
         // Always false, so the dialog's default key handling still runs.
         return false;
     }
 }
