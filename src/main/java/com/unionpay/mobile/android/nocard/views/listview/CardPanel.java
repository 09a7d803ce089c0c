/*
 * Stacks a fixed-height header over a caller's content view. Clicks on the header go to a
 * PanelClickListener that holds this panel, and toggle shows or hides the content.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;

/**
 * A titled panel over the card list: a click on its header hides the list or shows it again.
 */
public final class CardPanel extends LinearLayout {

	private View content = null;

	public CardPanel(Context context, String title, View content) {

		super(context);

		this.content = content;

		setOrientation(LinearLayout.VERTICAL);

		TextView header = new TextView(context);

		header.setText(title);

		header.setTextSize(16f);

		header.setGravity(Gravity.CENTER_VERTICAL);

		header.setPadding(Dimens.marginSmall, 0, Dimens.marginSmall, 0);

		header.setOnClickListener(new PanelClickListener(this));

		// The header is added first, so the content sits below it.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, Dimens.titleHeight));

		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Only VISIBLE counts as shown: an INVISIBLE content becomes VISIBLE. GONE frees the content's
	 * space, so the panel shrinks to its header.
	 */
	public final void toggle() {

		content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

	}

}
