/*
 * Opens a dialog with the one-click pay agreement text, looked up by the name
 * oneclickpay_protocol; its single button just closes it.
 */
package com.fentenix.oneclickpay;

import android.view.View;
import android.app.AlertDialog;

import com.fentenix.fastpay.resource.ResourceLookup;

final class AgreeClickListener implements View.OnClickListener {
	private final BaseUnbindCardActivity activity;

	AgreeClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(activity).setTitle("一键支付协议")
				.setMessage(ResourceLookup.getString(activity, "oneclickpay_protocol")).setPositiveButton("确定", null).show();
	}
}
