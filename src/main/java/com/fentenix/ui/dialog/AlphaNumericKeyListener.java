/*
 * Restricts typed input to the ten digits and the 26 lowercase ASCII letters, while still asking
 * for a text keyboard.
 */
package com.fentenix.ui.dialog;

import android.text.InputType;
import android.text.method.NumberKeyListener;

final class AlphaNumericKeyListener extends NumberKeyListener
 {

 	final LoginFormView owner;

     AlphaNumericKeyListener(LoginFormView loginformview)
     {
     	owner = loginformview;
     }

     protected final char[] getAcceptedChars()
     {
         // NumberKeyListener drops any character that is not in this array, so uppercase letters,
         // spaces and punctuation are filtered out.
         return (new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 
            'u', 'v', 'w', 'x', 'y', 'z'
         });
     }

     public final int getInputType()
     {
         // A plain text keyboard is shown.
         return InputType.TYPE_CLASS_TEXT;
     }
 }
