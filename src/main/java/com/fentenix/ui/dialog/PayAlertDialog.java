/*
 * Builds and shows a payment alert dialog from a fixed layout resource. Builder setters only store
 * texts, listeners and views. create() inflates the layout, fills the title, and shows each of the
 * three buttons only when its text was set, wiring it to a click listener that holds both the
 * builder and the dialog. It then fills one content area, adds an optional check box, shows the
 * dialog and returns it. The positive button reads builder.positiveListener at click time, so a
 * later setPositiveButton changes its callback but not its shown text.
 */
package com.fentenix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

public final class PayAlertDialog extends Dialog {
	public PayAlertDialog(Context context) {
		// The theme comes from a style resource looked up by name.
		super(context, ResourceUtil.getStyleId(context, "dialog"));
	}

	public static final class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence checkBoxText;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private CharSequence neutralText;
		private ListAdapter listAdapter;
		private View customView;
		private boolean cancelable = true;
		/**
		 * These fields are package-visible; ButtonClickListener reads positiveListener directly
		 * when its button is clicked.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener neutralListener;
		DialogInterface.OnClickListener itemListener;
		/**
		 * Only create() sets this, and only when the check box text is non-empty; until then it
		 * stays null.
		 */
		CheckedTextView checkBox;

		public Builder(Context context) {
			this.context = context;
		}

		static CheckedTextView getCheckBox(Builder builder) {
			return builder.checkBox;
		}

		static DialogInterface.OnClickListener getItemListener(Builder builder) {
			return builder.itemListener;
		}

		static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
			return builder.negativeListener;
		}

		static DialogInterface.OnClickListener getNeutralListener(Builder builder) {
			return builder.neutralListener;
		}

		public Builder setCustomView(View view) {
			this.customView = view;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}


		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(String neutralText, DialogInterface.OnClickListener listener) {
			this.neutralText = neutralText;
			this.neutralListener = listener;
			return this;
		}

		/**
		 * setCancelable and this method store the same flag, which create() applies to the dialog.
		 */
		public Builder setCancelable2(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			return setCancelable2(cancelable);
		}

		/**
		 * setConfirmButton and setCancelButton are aliases for the positive and negative button
		 * setters.
		 */
		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(text, listener);
		}

		public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(text, listener);
		}

		/** The same as create(), which shows the dialog. */
		public PayAlertDialog show() {
			return create();
		}

		/**
		 * Call this only after create() has run with non-empty check box text, since checkBox is
		 * null otherwise and this call throws.
		 */
		public boolean isChecked() {
			return checkBox.isChecked();
		}

		public Builder setCheckBoxText(CharSequence checkBoxText) {
			this.checkBoxText = checkBoxText;
			return this;
		}

		public PayAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final PayAlertDialog dialog = new PayAlertDialog(context);

			View layout = inflater.inflate(
					ResourceUtil.getLayoutId(context, "aipay_alert_dialog"),
					null);

			TextView titleView = (TextView) layout
					.findViewById(ResourceUtil.getId(context, "tv_title"));
			// A null title leaves the title view empty.
			titleView.setText(this.title);

			// A button whose text was never set is hidden with GONE so it takes no space, while an
			// empty string still shows the button.
			if (positiveText != null) {
				final Button positiveButton = (Button) layout.findViewById(ResourceUtil.getId(context, "b_positive_button"));
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(new ButtonClickListener(this,
						dialog));
			} else {
				layout.findViewById(ResourceUtil.getId(context, "b_positive_button")).setVisibility(View.GONE);
			}

			if (negativeText != null) {
				Button negativeBtn = (Button) layout
						.findViewById(ResourceUtil.getId(context, "b_negative_button"));
				negativeBtn.setText(negativeText);
				negativeBtn.setOnClickListener(new NegativeButtonListener(this,
						dialog));
			} else {
				layout.findViewById(ResourceUtil.getId(context, "b_negative_button"))
						.setVisibility(View.GONE);
			}

			if (neutralText != null) {
				Button neutralBtn = (Button) layout
						.findViewById(ResourceUtil.getId(context, "b_neutral_button"));
				neutralBtn.setText(neutralText);
				neutralBtn.setOnClickListener(new NeutralButtonListener(this,
						dialog));
			} else {
				layout.findViewById(ResourceUtil.getId(context, "b_neutral_button")).setVisibility(
						View.GONE);
			}

			// The message takes priority over a list adapter, and a list adapter over a custom
			// view; only the first one set is used. For example, with both a message and a custom
			// view set, only the message shows.
			if (message != null) {
				TextView tv = (TextView) layout
						.findViewById(ResourceUtil.getId(context, "tv_message"));
				tv.setText(message);
				tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			} else if (listAdapter != null) {
				// The message container is hidden so the list takes its place.
				layout.findViewById(
						ResourceUtil.getId(context, "ll_message"))
						.setVisibility(View.GONE);
				ListView lv = (ListView) layout
						.findViewById(ResourceUtil.getId(context, "lv_list"));
				lv.setAdapter(listAdapter);
				lv.setOnItemClickListener(new ItemClickListener(this, dialog));
			} else if (customView != null) {
				FrameLayout fl = (FrameLayout) layout
						.findViewById(ResourceUtil.getId(context, "fl_content"));
				// Any children the layout defines in this frame are removed before the custom view
				// is added.
				fl.removeAllViews();
				fl.addView(customView);
			}

			// TextUtils.isEmpty treats null and "" alike, so either one leaves the check box as
			// the layout defines it.
			if (!TextUtils.isEmpty(checkBoxText)) {
				checkBox = (CheckedTextView) layout
						.findViewById(ResourceUtil.getId(context, "ctv_checkbox"));
				checkBox.setText(checkBoxText);
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setOnClickListener(new CheckToggleListener(this));
			}

			dialog.setContentView(layout);
			dialog.setCancelable(this.cancelable);
			// create() shows the dialog itself, so callers do not need to call show() on the
			// result.
			dialog.show();

			return dialog;
		}
	}
}
