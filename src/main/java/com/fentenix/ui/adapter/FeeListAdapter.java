/*
 * Shows a list of fee strings as rows, each built in code as a centered LinearLayout holding one
 * dark-gray TextView with margins read from named dimension resources. getView builds a row only
 * when the list hands it no recycled view. It stores the TextView as that row's tag and reads it
 * back on reuse, so a recycled row only gets its text replaced.
 */
package com.fentenix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.util.UiUtils;

import java.util.List;

public class FeeListAdapter extends ArrayAdapter<String> {
	private Context context;
	private static final String TAG = FeeListAdapter.class.getSimpleName();

	public FeeListAdapter(Context context, List<String> lists) {
		super(context, 0, lists);
		this.context = context;
	}

	/**
	 * Holds the TextView of the row most recently handled by getView; every call replaces it.
	 */
	private TextView textView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new LinearLayout(context);
			((LinearLayout) convertView).setGravity(Gravity.CENTER);
			textView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The dimension is looked up by resource name, and its value is then passed through
			// dpToPx, which multiplies it by the display density.
			int margin_left_right = UiUtils
					.dpToPx(context.getResources().getDimension(
							ResourceUtil.getDimenId(context, "aipayfeeinfolist_item_margin_left_right")), context);
			int margin_top_bottom = UiUtils
					.dpToPx(context.getResources().getDimension(
							ResourceUtil.getDimenId(context, "aipayfeeinfolist_item_margin_top_bottom")), context);
			params.setMargins(margin_left_right, margin_top_bottom, margin_left_right, margin_top_bottom);
			
			textView.setLayoutParams(params);

			textView.setTextColor(Color.parseColor("#303030"));
			((LinearLayout) convertView).addView(textView);
			
			// The tag is how a recycled row finds its TextView again without rebuilding the
			// layout.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		String fee = getItem(position);
		textView.setText(fee);
		return convertView;
	}
}
