/*
 * Stand-in for the Unipay plug-in's callback type (outside code, not had here); the game extends Stub.
 */
package com.tencent.unipay.plugsdk;

public interface IUnipayServiceCallBackPro {

    /** resultCode 0: paid, saveNum units of game currency bought; any other code: not paid. */
    void onPayResult(int resultCode, int saveNum, String resultMsg);

    /** The player's sign-in is missing or no longer valid: nothing was paid. */
    void onNeedLogin();

    abstract class Stub implements IUnipayServiceCallBackPro {
    }
}
