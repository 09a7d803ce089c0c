package com.fentenix.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.widget.ItemView;
import com.fentenix.ui.widget.PayHubListener;

/**
 * The pay session's screens, one at a time in the session's container: the pay hub first, then the screens that
 * messages open over it, each going back to the one below. Messages (on the main thread): 5 card pay (obj the pay
 * or charge type, data "account_view_param" {isFromPay, isFromPlatform}); the account screens take 3 (the charge
 * amount, obj the charge type), 6 (about), 7 (the account page: arg1 0, or 1 to charge for obj) and 8 (the service
 * center), each a case of open() pushing its view.
 */
public class PayViewManager extends ViewNavigator {
	private static PayViewManager instance;
	/** The session that gets the results. */
	public final PayDialogController payManager;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			open(msg);
		}
	};

	PayViewManager(Activity activity, ViewGroup container, PayDialogController payManager) {
		super(activity, container);
		this.payManager = payManager;
		instance = this;
	}

	public static PayViewManager getInstance() {
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	void open(Message msg) {
		switch (msg.what) {
		case 5:
			boolean[] from = msg.getData().getBooleanArray("account_view_param");
			push(new PayCardView(activity, (OrderInfo) msg.obj, MyApplication.getInstance().mIsCharge, from[0], from[1]));
			break;
		case 3:
			ChargeView chargeView = new ChargeView(activity, this, true, (OrderInfo) msg.obj);
			push(chargeView);
			chargeView.reportPageOpen();
			break;
		case 6:
			push(new AboutView(activity));
			break;
		case 7:
			push(new AccountView(activity, msg.arg1, (OrderInfo) msg.obj));
			break;
		case 8:
			push(new ServiceCenterView(activity));
			break;
		}
	}

	/** Shows the view over the current one. */
	void push(View view) {
		pushCurrent();
		show(view);
	}

	private void show(View view) {
		current = new ItemView(view);
		if (view instanceof PayHubListener) {
			current.setListener((PayHubListener) view);
		}
		container.removeAllViews();
		container.addView(view);
	}

	/** Closes the current screen (the account screen turns its own pages back first). */
	public void close() {
		if (current.view instanceof AccountView) {
			((AccountView) current.view).goBack();
		} else {
			exit();
		}
	}

	/** Leaves the current screen for the one below; on the pay hub, the session asks whether to leave. */
	public void exit() {
		if (!popView()) {
			payManager.confirmExit();
		}
	}

	public void closeServiceCenter() {
		exit();
	}

	@Override
	protected void createView() {
		show(new PayHubView(activity));
	}
}
