package com.fentenix.ui;

import android.content.DialogInterface;
import android.text.InputFilter;

import java.util.HashMap;

/**
 * Applies the card type picked in the dialog and resets the entry fields to suit it.
 */
final class CardTypeSelectListener implements DialogInterface.OnClickListener {
	final CardPayView owner;

	CardTypeSelectListener(CardPayView paramCardPayView) {
		this.owner = paramCardPayView;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.owner.selectedOperatorIndex = paramInt;
		// A new card type makes the old face value choice stale, so the choice falls back to the
		// first entry.
		this.owner.selectedFaceValueIndex = 0;
		CardPayView.access$3300(this.owner).setText(
				(CharSequence) CardPayView.access$3200(this.owner)
						.get(paramInt));
		// With value 2 the face value list is rebuilt for the chosen type; other values only
		// switch the type.
		if (CardPayView.access$1100(this.owner) == 2) {
			CardPayView.access$3400(this.owner).clear();
			CardPayView.access$3400(this.owner).addAll(
					CardPayView.access$1300(
							this.owner,
							(String) CardPayView.access$3500(
									this.owner).get(paramInt)));
			// The balance, the event and the field reset happen only if the new list has at least
			// one face value. Otherwise the fields keep their text.
			if ((CardPayView.access$3400(this.owner) != null)
					&& (!CardPayView.access$3400(this.owner).isEmpty())) {
				this.owner
						.showBalance((String) CardPayView.access$3400(this.owner).get(0));
				HashMap localHashMap1 = new HashMap();
				localHashMap1.put("充值卡",
						CardPayView.access$3500(this.owner).get(paramInt));
				com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent("22604",
						localHashMap1);
				CardPayView.access$2200(this.owner).setText("");
				CardPayView.access$2600(this.owner).setText("");
				// Each maximum length is the base length plus a quarter of it, using integer
				// division: 16 allows 20 and 18 allows 22.
				CardPayView.access$2200(this.owner).setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(
								CardPayView.access$3600(this.owner)
										+ CardPayView.access$3600(this.owner) / 4) });
				CardPayView.access$2600(this.owner).setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(
								CardPayView.access$3700(this.owner)
										+ CardPayView.access$3700(this.owner) / 4) });
			}
		} else {
			// Here the type is taken from the index access$3800, not from paramInt.
			this.owner.updateCardType((String) CardPayView
					.access$3500(this.owner)
					.get(CardPayView.access$3800(this.owner)));
			HashMap localHashMap2 = new HashMap();
			localHashMap2.put("游戏点卡",
					CardPayView.access$3500(this.owner)
							.get(CardPayView.access$3800(this.owner)));
			com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent("22704",
					localHashMap2);
			CardPayView.access$2200(this.owner).setText("");
			CardPayView.access$2600(this.owner).setText("");
			CardPayView.access$1900(this.owner).setText("");
			CardPayView.access$2600(this.owner).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(
							CardPayView.access$3900(this.owner)
									+ CardPayView.access$3900(this.owner) / 4) });
			CardPayView.access$2200(this.owner).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(
							CardPayView.access$4000(this.owner)
									+ CardPayView.access$4000(this.owner) / 4) });
		}
		// The dialog closes in every branch.
		paramDialogInterface.dismiss();
	}
}
