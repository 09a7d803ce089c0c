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
    ChargeView.getOtherValueEdit(this.chargeView).setText("");
    ChargeView.getOtherValueEdit(this.chargeView).setCursorVisible(false);
    this.chargeView.selectedAmount = paramInt2;
    ChargeView.selectValueButton(this.chargeView, paramInt1);
    ChargeView.updateAmountDisplay(this.chargeView, paramInt2);
  }
}
