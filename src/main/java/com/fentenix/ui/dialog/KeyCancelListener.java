package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener implements DialogInterface.OnKeyListener {
    final LoginDialog owner;

    KeyCancelListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A press delivers a down and an up event; only the up event reports, once.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (owner.registering) {
            return onRegisterKey(keyCode);
        }
        // Home and Back both report action 2.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                if (owner.loginListener != null) {
                    owner.loginListener.login(2, null, null, owner.passwordSaved);
                    break;
                }
                break;
        }
        // Returning false leaves the key to the dialog's default handling.
        return false;
    }

     /**
      * The register dialog's keys: Back and Home report a declined registration.
      */
     private boolean onRegisterKey(int keyCode)
     {
         switch(keyCode)
         {
         default:
             return false;

         // 返回键或Home键
         case KeyEvent.KEYCODE_BACK:
         case KeyEvent.KEYCODE_HOME:
             if(owner.registerListener != null)
            	 owner.registerListener.register(false, null, null);
             break;
         }
         // Always false, so the dialog's default key handling still runs.
         return false;
     }
}
