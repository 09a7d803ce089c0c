/*
 * Runs the first screen of one-click pay as a chain of requests that all call back into this
 * activity. onCreate sends BegSession, and the single onSuccess tells the replies apart by their
 * type: the BegSession reply sends GetOrder, the order reply either opens the pay form or shows
 * the card number form, and any other reply is taken to be GetItems. The fields order and cardNo
 * carry state from one callback to the next and are then passed on in the Intent. onError ends the
 * pay only while no order has arrived.
 */
package com.fentenix.oneclickpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentenix.fastpay.config.Config;
import com.fentenix.fastpay.message.response.BegSessionMessageResponse;
import com.fentenix.fastpay.message.response.GetItemsMessageResponse;
import com.fentenix.fastpay.message.response.GetOrderMessageResponse;
import com.fentenix.fastpay.protocol.request.GetItemsRequest;
import com.fentenix.fastpay.protocol.request.GetOrderRequest;
import com.fentenix.fastpay.task.callback.TaskCallback;
import com.fentenix.fastpay.task.commands.BegSessionCommand;
import com.fentenix.fastpay.task.commands.ItemsRequestSender;
import com.fentenix.fastpay.task.commands.OrderRequestSender;
import com.fentenix.fastpay.task.model.KnownItems;
import com.fentenix.fastpay.ui.DivisionEditText;
import com.fentenix.fastpay.util.StringUtils;

import java.util.Arrays;

/**
 * Opens the one-click session for PayUtil's order: BegSession, then GetOrder. An order with a bound
 * card goes straight to the pay form; otherwise the user enters the card number, whose items come
 * from GetItems. Items that include the SMS code lead to SmsVerifyUnbindCardActivity, others to
 * CommUnbindCardActivity. A failure before the order is known ends the pay as failed.
 */
public class SplashActivity extends BaseEndSessionActivity implements TaskCallback, View.OnClickListener {
	private String orderId;
	private GetOrderMessageResponse order;
	DivisionEditText cardNumberEdit;
	private String cardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra(PayUtil.PAY_ORDER);
		// Stored statically because UnbindCardPresenter reads Config.orderId later, for the result
		// query and for CallWaitingActivity.
		Config.orderId = orderId;
		// The activity is both the context and the callback, so every reply comes back to
		// onSuccess or onError below.
		BegSessionCommand.execute(this, UnbindCardPresenter.URL, this);
	}

	@Override
	public void onSuccess(Object response) {
		if (response instanceof BegSessionMessageResponse) {
			OrderRequestSender.requestOrder(this, UnbindCardPresenter.URL, new GetOrderRequest(orderId), this);
		} else if (response instanceof GetOrderMessageResponse) {
			// Kept before branching, so later errors only show a toast and startPayForm can pass
			// the order on.
			order = (GetOrderMessageResponse) response;
			if (StringUtils.isEmpty(order.bindId)) {
				showCardNumberForm();
			} else {
				// The card number comes from the order's known check items, and items is null
				// because no GetItems request was sent on this path.
				startPayForm(KnownItems.fromList(order.knownBankCardCheckList).cardNum, null, order.unknownBankCardCheckList);
			}
		} else {
			// Anything other than the two earlier types is cast here; only onClick sends the
			// request that leads to this reply.
			GetItemsMessageResponse items = (GetItemsMessageResponse) response;
			startPayForm(cardNo, items, items.unknownBankCardCheckList);
		}
	}

	@Override
	public void onError(int code, String msg) {
		// Once the order is known, a failed GetItems only shows its message and leaves the card
		// form open for another try.
		if (order != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Finishes first, then reports ONEKEY_PAY_ORDER_ERROR with the server's message.
		finish();
		PayUtil.mPayCallBack.payfailed(PayUtil.ONEKEY_PAY_ORDER_ERROR, msg);
	}

	private void showCardNumberForm() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		cardNumberEdit = new DivisionEditText(this);
		cardNumberEdit.setHint("请输入银行卡号");
		cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(cardNumberEdit);
		Button next = new Button(this);
		next.setText("下一步");
		next.setOnClickListener(this);
		layout.addView(next);
		setContentView(layout);
	}

	/** Next on the card number form. */
	@Override
	public void onClick(View view) {
		// Spaces are removed before the check, so a number entered in groups is validated as
		// digits only.
		String number = cardNumberEdit.getText().toString().replace(" ", "");
		if (!isCardNumber(number)) {
			Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Saved because the GetItems reply handled in onSuccess is passed on together with this
		// number.
		cardNo = number;
		ItemsRequestSender.requestItems(this, UnbindCardPresenter.URL, new GetItemsRequest(number), this);
	}

	/** 13 to 19 digits that pass the Luhn check. */
	static boolean isCardNumber(String number) {
		// Rejects empty input, any non-digit and any length outside 13 to 19 before the checksum
		// runs.
		if (!number.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			// i counts from the rightmost digit, so i = 0 is the check digit.
			int digit = number.charAt(number.length() - 1 - i) - '0';
			// Digits at odd i are doubled, and 9 is subtracted when the result exceeds 9 (7 gives
			// 14, then 5). For 4111111111111111 the sum is 8 + 14 + 8 = 30, so the number passes.
			sum += i % 2 == 0 ? digit : (digit * 2 > 9 ? digit * 2 - 9 : digit * 2);
		}
		return sum % 10 == 0;
	}

	private void startPayForm(String card, GetItemsMessageResponse items, String[] required) {
		// A null list means no SMS code, which leads to CommUnbindCardActivity.
		boolean smsCode = required != null && Arrays.asList(required).contains("SmsCheckCode");
		Intent intent = new Intent(this, smsCode ? SmsVerifyUnbindCardActivity.class : CommUnbindCardActivity.class);
		intent.putExtra("CARD_NO", card);
		// items is null on the bound-card path.
		intent.putExtra("GetItemsMessageResponse", items);
		intent.putExtra("GetOrderMessageResponse", order);
		startActivity(intent);
		// Finishing keeps Back from returning to this splash.
		finish();
	}
}
