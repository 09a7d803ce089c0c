package com.fentenix.ui.widget;

/** Told when the account page's charge list (MyApplication.mGetChargeListMsgResponse) is ready to show. */
public interface ChargeListListener {
	void onChargeListReady();
}
