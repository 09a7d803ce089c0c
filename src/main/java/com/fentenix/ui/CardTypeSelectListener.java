/*
 * Handles a pick in the card type dialog. It stores the chosen index, resets the face value choice
 * to the first entry and shows the type name. It then reconfigures the form for mobile cards
 * (payType 2) or game cards, empties the inputs and resets their length limits before it dismisses
 * the dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;
import android.text.InputFilter;

import java.util.HashMap;

final class CardTypeSelectListener implements DialogInterface.OnClickListener {
	final PayCardView owner;

	CardTypeSelectListener(PayCardView payCardView) {
		this.owner = payCardView;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.owner.selectedOperatorIndex = which;
		// Reset so that the index FaceValueSelectListener later stores starts from the first entry
		// of the list for the new type.
		this.owner.selectedFaceValueIndex = 0;
		this.owner.keyTypeText.setText(
				this.owner.operatorNames
						.get(which));
		if (this.owner.payType == 2) {
			// The list is cleared and refilled in place rather than replaced, so any other holder
			// of the same list object sees the new entries.
			this.owner.faceValues.clear();
			this.owner.faceValues.addAll(
					this.owner.loadFaceValues(
							this.owner.cardTypes.get(which)));
			// When the new type yields no face values, the balance, the event, the input reset and
			// the length limits are all left unchanged.
			if ((this.owner.faceValues != null)
					&& (!this.owner.faceValues.isEmpty())) {
				this.owner
						.showBalance(this.owner.faceValues.get(0));
				HashMap mobileCardEvent = new HashMap();
				mobileCardEvent.put("充值卡",
						this.owner.cardTypes.get(which));
				com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent("22604",
						mobileCardEvent);
				this.owner.cardNoInput.setText("");
				this.owner.pwdInput.setText("");
				// The limit is the length plus a quarter of it, using integer division: 16 gives
				// 16 + 16/4 = 20, and 17 gives 17 + 4 = 21.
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
			// Here the type is taken from selectedOperatorIndex, not from the clicked index.
			this.owner.updateCardType(this.owner.cardTypes
					.get(this.owner.selectedOperatorIndex));
			HashMap gameCardEvent = new HashMap();
			gameCardEvent.put("游戏点卡",
					this.owner.cardTypes
							.get(this.owner.selectedOperatorIndex));
			com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker.onEvent("22704",
					gameCardEvent);
			this.owner.cardNoInput.setText("");
			this.owner.pwdInput.setText("");
			// Only the game card branch empties the value field.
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
		// Reached in both branches, including when no face values were found.
		dialog.dismiss();
	}
}
