/*
 * Sends the pay requests of an unbind-card form with this object as the callback, so one onSuccess
 * sorts the replies. The three PayResultListener methods finish the activity and report to
 * PayUtil's callback. All UI changes go through the handler as SHOW_PROGRESS, HIDE_PROGRESS and
 * TOAST messages.
 */
package com.fentenix.oneclickpay;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.message.RequestParam;
import com.fentenix.fastpay.message.response.GetCheckCodeMessageResponse;
import com.fentenix.fastpay.message.response.PayMessageResponse;
import com.fentenix.fastpay.protocol.request.GetCheckCodeRequest;
import com.fentenix.fastpay.protocol.request.PayCheckRequest;
import com.fentenix.fastpay.protocol.request.PayRequest;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.commands.GetCheckCodeCommand;
import com.fentenix.fastpay.task.commands.PayCheckTask;
import com.fentenix.fastpay.task.commands.PayTask;
import com.fentenix.fastpay.task.query.PayResultListener;
import com.fentenix.fastpay.task.query.PayResultQuery;

import java.util.ArrayList;

/**
 * Pays the order with the form's items: Pay, then PayCheck when the server asks for an SMS code
 * (the code group is shown and the countdown runs), then the result query until the order is paid
 * or failed. A card with SecondConfirm waits for the bank's call on CallWaitingActivity instead.
 */
public abstract class UnbindCardPresenter extends OneClickPayPresenter implements TaskCallback, PayResultListener {
	/**
	 * Every request in this file and in SplashActivity goes to this endpoint.
	 */
	static final String URL = "https://service.example:9988/one_click_pay";
	/** Seconds before a code may be asked for again when the server names none. */
	static final int SMS_WAIT = 60;

	final BaseUnbindCardActivity activity;
	final Handler handler;
	/** Whether the server has sent an SMS code for this order. */
	boolean codeSent;

	UnbindCardPresenter(BaseUnbindCardActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	final void getSmsCode() {
		handler.sendEmptyMessage(CommUnbindCardHandler.SHOW_PROGRESS);
		// The reply restarts the countdown at SMS_WAIT in onSuccess.
		GetCheckCodeCommand.execute(activity, URL, new GetCheckCodeRequest(), this);
	}

	final void sendPay(ArrayList payParams) {
		PayRequest request = new PayRequest();
		// The order's bindId identifies the card being paid with.
		request.bindId = orderResponse.bindId;
		request.bankCardCheckList = payParams;
		handler.sendEmptyMessage(CommUnbindCardHandler.SHOW_PROGRESS);
		PayTask.sendPay(activity, URL, request, this);
	}

	final void sendPayCheck(ArrayList payParams) {
		String code = null;
		// If the list holds several SmsCheckCode entries, the last one wins; if it holds none, the
		// request is sent with a null code.
		for (Object param : payParams) {
			if ("SmsCheckCode".equals(((RequestParam) param).name)) {
				code = ((RequestParam) param).value;
			}
		}
		handler.sendEmptyMessage(CommUnbindCardHandler.SHOW_PROGRESS);
		PayCheckTask.sendPayCheck(activity, URL, new PayCheckRequest(code), this);
	}

	@Override
	public final void onSuccess(Object response) {
		// Progress is hidden for every reply; only the final branch shows it again, for the query.
		handler.sendEmptyMessage(CommUnbindCardHandler.HIDE_PROGRESS);
		if (response instanceof GetCheckCodeMessageResponse) {
			codeSent = true;
			activity.smsCountdown.start(SMS_WAIT);
		} else if (response instanceof PayMessageResponse && ((PayMessageResponse) response).needCodeVerify) {
			PayMessageResponse pay = (PayMessageResponse) response;
			codeSent = true;
			// The visibility check keeps the listeners from being attached twice, so a repeated
			// code reply only restarts the countdown.
			if (activity.smsCodeLayout.getVisibility() != View.VISIBLE) {
				activity.smsCodeLayout.setVisibility(View.VISIBLE);
				activity.smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(activity));
				activity.getSmsCodeButton.setOnClickListener(new GetSmsCodeClickListener(activity));
			}
			// A server value of 0 or less falls back to 60, while a value of 90 runs for 90.
			activity.smsCountdown.start(pay.smsCheckCodeCountDown > 0 ? pay.smsCheckCodeCountDown : SMS_WAIT);
			// The button state is checked again now that the code group is shown.
			activity.updatePayButtonState();
			// When the server sends no phone number, the toast names "您的手机" instead.
			toast("验证码已发送至" + (pay.phoneNumber == null ? "您的手机" : pay.phoneNumber));
		} else if (responseInfo.secondConfirm) {
			activity.startActivity(new Intent(activity, CallWaitingActivity.class).putExtra("order", Config.orderId));
			activity.finish();
		} else {
			// Shown again while the query runs, then hidden by onSuccess(), onFailure() or
			// onCancel().
			handler.sendEmptyMessage(CommUnbindCardHandler.SHOW_PROGRESS);
			new PayResultQuery(activity, Config.orderId).startQuery(this);
		}
	}

	@Override
	public final void onError(int code, String msg) {
		handler.sendEmptyMessage(CommUnbindCardHandler.HIDE_PROGRESS);
		// Request errors only show a toast, and the form stays open.
		toast(msg);
	}

	@Override
	public final void onSuccess() {
		handler.sendEmptyMessage(CommUnbindCardHandler.HIDE_PROGRESS);
		// Finishes before the callback, as SplashActivity does on failure.
		activity.finish();
		PayUtil.mPayCallBack.paysucess();
	}

	@Override
	public final void onFailure(int code, String msg) {
		handler.sendEmptyMessage(CommUnbindCardHandler.HIDE_PROGRESS);
		activity.finish();
		PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_PAY_ERROR, msg);
	}

	@Override
	public final void onCancel() {
		handler.sendEmptyMessage(CommUnbindCardHandler.HIDE_PROGRESS);
		activity.finish();
		PayUtil.mPayCallBack.paycancel();
	}

	private void toast(String msg) {
		// Posted as a handler message, so the toast appears on the handler's thread.
		handler.sendMessage(handler.obtainMessage(CommUnbindCardHandler.TOAST, msg));
	}
}
