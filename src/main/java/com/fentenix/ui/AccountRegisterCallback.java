/*
 * Callback for the registration flow that CardPayResultListener starts after a charge succeeds.
 * Codes 0 and 2 return to the previous screen, and any other code does nothing.
 */
package com.fentenix.ui;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class AccountRegisterCallback implements IAccountCallback {
	final CardPayResultListener owner;

	AccountRegisterCallback(CardPayResultListener paramCardPayResultListener) {
		this.owner = paramCardPayResultListener;
	}

	@Override
	public final void onCallBack(int paramInt, String paramString) {
		if ((paramInt == 0) || (paramInt == 2))
			PayViewManager.getInstance().goBack();
	}
}
