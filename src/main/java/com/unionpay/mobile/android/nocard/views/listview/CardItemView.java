/*
 * Lays out one card row: a single-line title on the left and, when an icon or icon background is
 * given, an accessory strip on the right that holds them. The title is constrained to end left of
 * the strip so the two never overlap. setPosition and setItemClickListener act only on the icon,
 * so they have no effect on a row built without one.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;

public final class CardItemView extends RelativeLayout {

	private Context context = null;

	private TextView titleView = null;

	private ImageView iconView = null;

	public CardItemView(Context context, Drawable background, Drawable icon,
			Drawable iconBackground) {

		super(context);

		this.context = context;

		if (background != null) {

			setBackgroundDrawable(background);

		}

		int padding = Dimens.marginSmall;

		setPadding(padding, padding, padding, padding);

		View accessoryView = null;

		if (icon != null || iconBackground != null) {

			LinearLayout accessoryView0 = new LinearLayout(context);

			accessoryView0.setGravity(Gravity.CENTER_VERTICAL);

			accessoryView0.setOrientation(LinearLayout.HORIZONTAL);

			// An id is needed so the title's LEFT_OF rule can refer to this strip.
			accessoryView0.setId(accessoryView0.hashCode());

			if (iconBackground != null) {

				ImageView iconView0 = new ImageView(context);

				iconView0.setId(iconView0.hashCode());

				iconView0.setBackgroundDrawable(iconBackground);

				accessoryView0.addView(iconView0);

			}

			if (icon != null) {

				// Only this icon is kept in a field, because it is the view that later receives
				// the position tag and click listener.
				iconView = new ImageView(this.context);

				iconView.setBackgroundDrawable(icon);

				int size = Dimens.cornerLarge;

				LinearLayout.LayoutParams iconParms = new LinearLayout.LayoutParams(
						size, size);

				// This margin separates the icon from the icon-background image added before it in
				// the same strip.
				iconParms.leftMargin = Dimens.marginTiny;

				accessoryView0.addView(iconView, iconParms);

			}

			int parentWidth = LayoutParams.WRAP_CONTENT;

			int childHeight = Dimens.spacingLarge;

			LayoutParams accessoryViewParams = new LayoutParams(parentWidth,
					childHeight);

			accessoryViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);

			accessoryViewParams.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);

			accessoryViewParams.rightMargin = Dimens.marginSmall;

			addView(accessoryView0, accessoryViewParams);

			accessoryView = accessoryView0;

		}

		int parentWidth = LayoutParams.WRAP_CONTENT;

		int childHeight = Dimens.spacingLarge;

		LayoutParams contentParms = new LayoutParams(parentWidth, childHeight);

		contentParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);

		// Without an accessory strip the title is only left-aligned, so it may use the full width
		// of the row.
		if (accessoryView != null) {

			contentParms.addRule(RelativeLayout.LEFT_OF, accessoryView.getId());

		}

		contentParms.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		int margin = Dimens.marginTiny;

		contentParms.leftMargin = margin;

		contentParms.rightMargin = margin;

		titleView = new TextView(context);

		titleView.setTextSize(20f);

		// Middle ellipsizing keeps both ends of a long label, such as the first four and last four
		// digits of a card number.
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		titleView.setGravity(Gravity.CENTER_VERTICAL);

		titleView.setSingleLine();

		addView(titleView, contentParms);

	}

	public final void setPosition(int position) {

		if (iconView != null) {

			iconView.setTag(position);

		}

	}

	public final void setItemClickListener(OnClickListener listener) {

		if (iconView != null) {

			iconView.setOnClickListener(listener);

		}

	}

	public final void setTitle(String html) {

		if (titleView != null) {

			// Html.fromHtml lets markup such as CardEntry's red font tag show as styled text
			// instead of literal tags.
			titleView.setText(Html.fromHtml(html));

		}

	}

}
