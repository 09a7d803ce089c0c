package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.model.CardListItem;

/**
 * Shows the card chosen from the list, with the button that pays with it. The button stays
 * disabled until a card is chosen.
 */
public final class CardSelector extends LinearLayout {

	private TextView cardView = null;

	private Button confirmButton = null;

	private String prompt = null;

	private CardListItem card = null;

	private ConfirmListener listener = null;

	public CardSelector(Context context, String prompt, String confirmText,
			ConfirmListener listener) {

		super(context);

		this.prompt = prompt;

		this.listener = listener;

		setOrientation(LinearLayout.VERTICAL);

		setPadding(Dimens.marginSmall, Dimens.marginSmall, Dimens.marginSmall, Dimens.marginSmall);

		cardView = new TextView(context);

		cardView.setGravity(Gravity.CENTER_VERTICAL);

		addView(cardView, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.inputHeight));

		confirmButton = new Button(context);

		confirmButton.setText(confirmText);

		confirmButton.setOnClickListener(new SelectorClickListener(this));

		addView(confirmButton, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.buttonHeight));

		setCard(null);

	}

	/** A null card clears the choice. */
	public final void setCard(CardListItem card) {

		this.card = card;

		if (card == null) {

			cardView.setText(prompt);

		} else {

			cardView.setText(Html.fromHtml(card.getBankName() + " " + card.getDisplayText()));

		}

		confirmButton.setEnabled(card != null);

	}

	public final CardListItem getCard() {

		return card;

	}

	/** Hands the chosen card on; does nothing while no card is chosen. */
	public final void confirm() {

		if (card != null && listener != null) {

			listener.onConfirm(card);

		}

	}

	public interface ConfirmListener {

		void onConfirm(CardListItem card);

	}

}
