/*
 * Stand-in for the Yeepay safe keyboard's listener (outside code, not had here): the safe keyboard
 * hands the typed password and its length to it.
 */
package com.yeepay.safekeyboard;

public interface d {
    void a(String inputText, int length);
}
