package com.fentenix.ui;

final class AmountSelectListener
  implements ChargeView.ValueSelectListener
{
  final ChargeView chargeView;

  AmountSelectListener(ChargeView paramChargeView)
  {
    this.chargeView = paramChargeView;
  }

  @Override
  public final void onValueSelected(int paramInt1, int paramInt2)
  {
    // Any watcher on this field runs synchronously during setText. That is why selectedAmount is
    // assigned afterwards.
    this.chargeView.otherValueEdit.setText("");
    this.chargeView.otherValueEdit.setCursorVisible(false);
    this.chargeView.selectedAmount = paramInt2;
    this.chargeView.selectValueButton(paramInt1);
    ChargeView.reportPrediction(this.chargeView, paramInt2);
  }
}
