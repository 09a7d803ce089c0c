/*
 * Handles the exit click on the card payment view: reports an event, hides the soft keyboard and
 * closes the pay view through PayViewManager.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.ui.util.UiUtils;

/**
 * 上报点击事件，隐藏键盘并关闭
 */
final class CardPayExitClickListener implements View.OnClickListener {

	final PayCardView owner;

	CardPayExitClickListener(PayCardView payCardView) {
		owner = payCardView;
	}

	@Override
	public final void onClick(View v) {
		// payType 2 picks one event code; every other value reports the other.
		if (owner.payType == 2) {
            EventReporter.report("22611", null);
        } else {
            EventReporter.report("22711", null);
        }

        UiUtils.hideKeyboard(owner.context);
        PayViewManager.getInstance().close();
	}
}
