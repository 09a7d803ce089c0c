package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener implements DialogInterface.OnKeyListener {
    final LoginDialog owner;

    KeyCancelListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int which, KeyEvent event) {
        // A press delivers a down and an up event; only the up event reports, once.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (owner.registering) {
            return onRegisterKey(which);
        }
        // Key codes 3 and 4 are KEYCODE_HOME and KEYCODE_BACK, and both report action 2.
        switch (which) {
            case 3:
            case 4:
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
     private boolean onRegisterKey(int i)
     {
         switch(i)
         {
         default:
             return false;

         // 返回键或Home键
         case 4:
         case 3:
             if(owner.registerListener != null)
            	 owner.registerListener.register(false, null, null);
             break;
         }
         // Always false, so the dialog's default key handling still runs.
         return false;
     }
}
