/*
 * Opens a date picker at the current year and month, and writes the chosen expiry into the
 * activity's expireMonth, expireYear and validateText.
 */
package com.fentenix.oneclickpay;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/** Picks the credit card's expiry month and year. */
final class ValidateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private final BaseUnbindCardActivity activity;

	ValidateClickListener(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Calendar now = Calendar.getInstance();
		// The day is fixed at 1, since only the month and year are used.
		new DatePickerDialog(activity, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are zero-based, so month 8 becomes "09", padded to two digits.
		activity.expireMonth = String.format("%02d", month + 1);
		activity.expireYear = String.valueOf(year);
		// Shows MM/YY, using the last two digits of a four-digit year.
		activity.validateText.setText(activity.expireMonth + "/" + activity.expireYear.substring(2));
	}
}
