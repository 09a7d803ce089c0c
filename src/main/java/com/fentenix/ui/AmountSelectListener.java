/*
 * Handles a tap on a preset amount in ChargeView. It clears the custom amount field and hides its
 * cursor, stores the amount, highlights the chosen button and reports a prediction for that
 * amount.
 */
package com.fentenix.ui;

final class AmountSelectListener
  implements ChargeView.ValueSelectListener
{
  final ChargeView chargeView;

  AmountSelectListener(ChargeView chargeView)
  {
    this.chargeView = chargeView;
  }

  @Override
  public final void onValueSelected(int valueIndex, int value)
  {
    this.chargeView.otherValueEdit.setText("");
    this.chargeView.otherValueEdit.setCursorVisible(false);
    this.chargeView.selectedAmount = value;
    this.chargeView.selectValueButton(valueIndex);
    ChargeView.reportPrediction(this.chargeView, value);
  }
}
