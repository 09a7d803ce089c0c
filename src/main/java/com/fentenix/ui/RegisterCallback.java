/*
 * Runs when the register UI finishes. A result of 0 or 2 closes the charge view. Any other result
 * leaves it open.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class RegisterCallback implements IAccountCallback
{
  final ChargeResultListener resultListener;

  RegisterCallback(ChargeResultListener paramChargeResultListener)
  {
    this.resultListener = paramChargeResultListener;
  }

  @Override
  public final void onCallBack(int result, String msg)
  {
    if (result != 0 && result != 2)
    {
      return;
    }
    this.resultListener.chargeView.viewManager.close();
  }
}
