package com.fentenix.ui;

import android.content.DialogInterface;
import android.text.InputFilter;

import java.util.HashMap;

/**
 * Applies the card type picked in the dialog and resets the entry fields to suit it.
 */
final class CardTypeSelectListener implements DialogInterface.OnClickListener {
	final PayCardView owner;

	CardTypeSelectListener(PayCardView paramCardPayView) {
		this.owner = paramCardPayView;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.owner.selectedOperatorIndex = paramInt;
		// A new card type makes the old face value choice stale, so the choice falls back to the
		// first entry.
		this.owner.selectedFaceValueIndex = 0;
		this.owner.keyTypeText.setText(
				this.owner.operatorNames
						.get(paramInt));
		// With value 2 the face value list is rebuilt for the chosen type; other values only
		// switch the type.
		if (this.owner.payType == 2) {
			this.owner.faceValues.clear();
			this.owner.faceValues.addAll(
					this.owner.loadFaceValues(
							this.owner.cardTypes.get(paramInt)));
			// The balance, the event and the field reset happen only if the new list has at least
			// one face value. Otherwise the fields keep their text.
			if ((this.owner.faceValues != null)
					&& (!this.owner.faceValues.isEmpty())) {
				this.owner
						.showBalance(this.owner.faceValues.get(0));
				HashMap localHashMap1 = new HashMap();
				localHashMap1.put("充值卡",
						this.owner.cardTypes.get(paramInt));
				com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent("22604",
						localHashMap1);
				this.owner.cardNoInput.setText("");
				this.owner.pwdInput.setText("");
				// Each maximum length is the base length plus a quarter of it, using integer
				// division: 16 allows 20 and 18 allows 22.
				this.owner.cardNoInput.setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(
								this.owner.mobileCardNoLength
										+ this.owner.mobileCardNoLength / 4) });
				this.owner.pwdInput.setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(
								this.owner.mobilePwdLength
										+ this.owner.mobilePwdLength / 4) });
			}
		} else {
			// Here the type is taken from selectedOperatorIndex, not from paramInt.
			this.owner.updateCardType(this.owner.cardTypes
					.get(this.owner.selectedOperatorIndex));
			HashMap localHashMap2 = new HashMap();
			localHashMap2.put("游戏点卡",
					this.owner.cardTypes
							.get(this.owner.selectedOperatorIndex));
			com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent("22704",
					localHashMap2);
			this.owner.cardNoInput.setText("");
			this.owner.pwdInput.setText("");
			this.owner.gameCardValueInput.setText("");
			this.owner.pwdInput.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(
							this.owner.gamePwdLength
									+ this.owner.gamePwdLength / 4) });
			this.owner.cardNoInput.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(
							this.owner.gameCardNoLength
									+ this.owner.gameCardNoLength / 4) });
		}
		// The dialog closes in every branch.
		paramDialogInterface.dismiss();
	}
}
