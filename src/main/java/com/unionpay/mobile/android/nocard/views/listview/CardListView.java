/*
 * Shows a list of card items as a vertical stack of CardItemView rows, created by an inner adapter
 * instead of a scrolling ListView. refresh must run before buildViews, because buildViews reads
 * the adapter that refresh creates, and a null adapter throws. setIcons must be called before
 * refresh, because icons are read only while rows are built. A click on a row reaches onItemClick
 * through CardListClickListener, and a click on a row's icon reaches onItemRemove through
 * AdapterClickListener.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.model.CardListItem;
import com.unionpay.mobile.android.utils.DrawableUtils;

import java.util.List;

public final class CardListView extends LinearLayout {

	private Context context = null;

	private List<CardListItem> items = null;

	private CardAdapter adapter = null;

	/**
	 * -1 is a marker value that makes buildViews use defaultItemHeight.
	 */
	private int itemHeight = -1;

	ItemActionListener listener = null;

	private Drawable background = null;

	private List<Drawable> icons = null;

	private Drawable divider = null;

	private static final int defaultItemHeight = Dimens.spacingLarge;

	public CardListView(Context c, List<CardListItem> data,
			ItemActionListener listener) {

		super(c);

		context = c;

		items = data;

		this.listener = listener;

		setOrientation(LinearLayout.VERTICAL);

	}

	public final void buildViews() {

		// Clearing first means that repeated refresh calls replace the rows instead of adding to
		// them.
		removeAllViews();

		int count = adapter.getCount();

		int parentWidth = LayoutParams.MATCH_PARENT;

		int childHeight = itemHeight == -1 ? defaultItemHeight : itemHeight;

		LayoutParams itemParms = new LayoutParams(parentWidth, childHeight);

		for (int i = 0; i < count; i++) {

			// Passing null for both arguments makes getView always build a new row and skip the
			// parent focus setting.
			View v = adapter.getView(i, null, null);

			v.setOnClickListener(new CardListClickListener(this));

			addView(v, itemParms);

			Drawable shape1 = null;

			Drawable shape2 = null;

			int color1 = 0xfff3f9fd, color2 = 0xff3f9fdf;

			// A lone row gets the roundedCorners pair, and otherwise the position picks the corner
			// argument. With three rows, for example, row 0 uses 3, row 1 uses 0 and row 2 uses
			// 12.
			if (count == 1) {

				shape1 = DrawableUtils.roundedCorners(true);

				shape2 = DrawableUtils.roundedCorners(false);

			} else if (i == 0) {

				shape1 = DrawableUtils.roundedBackground(color1, 3);

				shape2 = DrawableUtils.roundedBackground(color2, 3);

			} else if (i == count - 1) {

				shape1 = DrawableUtils.roundedBackground(color1, 12);

				shape2 = DrawableUtils.roundedBackground(color2, 12);

			} else {

				shape1 = DrawableUtils.roundedBackground(color1, 0);

				shape2 = DrawableUtils.roundedBackground(color2, 0);

			}

			Drawable drawable = DrawableUtils.combine(shape1, shape2);

			v.setBackgroundDrawable(drawable);

		}

	}

	public final void setIcons(List<Drawable> data) {

		// Rows built after this call get no background and no icon background, only the first icon
		// when their mode allows it.
		this.background = null;

		this.icons = data;

		this.divider = null;

	}

	public final void refresh() {

		// The adapter is created only once and then reused, so later refreshes only rebuild the
		// rows.
		if (adapter == null) {

			adapter = new CardAdapter();

		}

		buildViews();

	}

	public interface ItemActionListener {

		void onItemClick(int position);

		void onItemRemove(int position);

	}

	final class CardAdapter extends BaseAdapter {

		final CardListView outer = CardListView.this;

		@Override
		public final int getCount() {

			int count = 0;

			// A null or empty list gives 0, so buildViews adds no rows.
			if (items != null && items.size() > 0) {

				count = items.size();

			}

			return count;

		}

		@Override
		public final Object getItem(int position) {

			return null;

		}

		@Override
		public final long getItemId(int position) {

			return 0;

		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			if (parent != null) {

				parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			}

			View cell = convertView;

			CardItemView itemView = null;

			if (cell == null) {

				// only items in mode 0 show the first icon
				Drawable icon = null;

				// The icon list must have at least one entry when it is not null, or get(0) throws
				// IndexOutOfBoundsException.
				if (items.get(position).getMode() == 0 && icons != null) {

					icon = icons.get(0);

				}

				itemView = new CardItemView(context, background, icon, divider);

				cell = itemView;

				// Blocking focus on the row's children keeps clicks and focus on the row itself,
				// so its own click listener runs.
				itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			} else {

				itemView = (CardItemView) convertView;

			}

			// The position tag is what CardListClickListener reads when the row is clicked.
			cell.setTag(position);

			itemView.setTitle(items.get(position).getDisplayText());

			itemView.setItemClickListener(new AdapterClickListener(this));

			itemView.setPosition(position);

			return cell;

		}

	}

}
