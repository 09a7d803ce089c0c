package com.unionpay.mobile.android.upviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.model.CardListItem;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.nocard.views.listview.CardListView;
import com.unionpay.mobile.android.nocard.views.listview.CardPanel;
import com.unionpay.mobile.android.nocard.views.listview.CardSelector;
import com.unionpay.mobile.android.resource.DrawableCache;
import com.unionpay.mobile.android.ui.TipPopup;

import java.util.Collections;
import java.util.Timer;

/**
 * The plug-in's pay screen for one transaction: the order number, the order's cards in a panel, the
 * chosen card with its pay button, and a tip under the button naming the card chosen. A row click
 * chooses a card, a click on a row's icon removes that card from the list. With a time limit
 * (TransactionData.timeout, in seconds) the screen gives up once it runs out. Texts are the app's
 * strings named unionpay_*.
 */
public final class PayViewController implements CardListView.ItemActionListener,
		CardSelector.ConfirmListener, Handler.Callback {

	/** Sent by TimerStopTask when the time limit runs out. */
	static final int MSG_TIMEOUT = 3;

	/** The close icon in data.bin; it marks a card's remove button. */
	private static final int CLOSE_ICON_ID = 1000;

	private Context context = null;

	private TransactionData data = null;

	private PayListener listener = null;

	private Handler handler = null;

	private Timer timer = null;

	/** Set once the pay button or the time limit has ended the screen. */
	private volatile boolean finished = false;

	private CardListView cardList = null;

	private CardSelector selector = null;

	private TipPopup tip = null;

	public PayViewController(Context context, TransactionData data, PayListener listener) {

		this.context = context;

		this.data = data;

		this.listener = listener;

		Dimens.scaleForDevice(context);

		handler = new Handler(Looper.getMainLooper(), this);

	}

	/** Builds the screen and starts the time limit, if the transaction has one. */
	public final View createView() {

		DrawableCache cache = DrawableCache.getInstance(context);

		LinearLayout root = new LinearLayout(context);

		root.setOrientation(LinearLayout.VERTICAL);

		root.setBackgroundDrawable(cache.getTiledDrawable());

		TextView order = new TextView(context);

		order.setText(text("unionpay_order", data.transNumber));

		order.setPadding(Dimens.marginSmall, Dimens.marginSmall, Dimens.marginSmall, 0);

		root.addView(order);

		cardList = new CardListView(context, data.cardList, this);

		cardList.setIcons(Collections.singletonList(cache.getDrawable(CLOSE_ICON_ID)));

		cardList.refresh();

		root.addView(new CardPanel(context, text("unionpay_cards"), cardList));

		selector = new CardSelector(context, text("unionpay_choose"), text("unionpay_pay"), this);

		root.addView(selector);

		tip = new TipPopup(context, text("unionpay_chosen", ""));

		if (data.timeout > 0) {

			timer = new Timer(true);

			timer.schedule(new TimerStopTask(new TimerHolder()), data.timeout * 1000L);

		}

		return root;

	}

	@Override
	public final void onItemClick(int position) {

		CardListItem card = data.cardList.get(position);

		selector.setCard(card);

		markChosen();

		String name = Html.fromHtml(card.getBankName() + " " + card.getDisplayText()).toString();

		tip.show(selector, text("unionpay_chosen", name));

	}

	@Override
	public final void onItemRemove(int position) {

		if (data.cardList.remove(position) == selector.getCard()) {

			selector.setCard(null);

			tip.dismiss();

		}

		cardList.refresh();

		markChosen();

	}

	@Override
	public final void onConfirm(CardListItem card) {

		if (!finished) {

			finish();

			listener.onPay(card);

		}

	}

	@Override
	public final boolean handleMessage(Message msg) {

		if (msg.what != MSG_TIMEOUT || finished) {

			return false;

		}

		finish();

		listener.onTimeout();

		return true;

	}

	/** Ends the screen: no time limit runs any more, the tip closes and the drawables are freed. */
	public final void stop() {

		finish();

		DrawableCache.getInstance(context).clear();

	}

	private void finish() {

		finished = true;

		if (timer != null) {

			timer.cancel();

		}

		if (tip != null) {

			tip.dismiss();

		}

	}

	/** Rebuilt rows lose their state, so the chosen card's row is selected again. */
	private void markChosen() {

		int chosen = data.cardList.indexOf(selector.getCard());

		for (int i = 0; i < cardList.getChildCount(); i++) {

			cardList.getChildAt(i).setSelected(i == chosen);

		}

	}

	private String text(String name, Object... args) {

		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());

		return context.getString(id, args);

	}

	public interface PayListener {

		/** The pay button was pressed with this card chosen. */
		void onPay(CardListItem card);

		void onTimeout();

	}

	/** Hands the controller to TimerStopTask. */
	final class TimerHolder {

		final PayViewController outer = PayViewController.this;

	}

	static boolean isFinished(PayViewController controller) {

		return controller.finished;

	}

	static Handler getHandler(PayViewController controller) {

		return controller.handler;

	}

	static Timer getTimer(PayViewController controller) {

		return controller.timer;

	}

}
