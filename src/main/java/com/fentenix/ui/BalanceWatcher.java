package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class BalanceWatcher
  implements TextWatcher
{
  final ChargeView chargeView;

  BalanceWatcher(ChargeView paramChargeView)
  {
    this.chargeView = paramChargeView;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    if (!TextUtils.isEmpty(paramEditable.toString()))
    {
      // The text must parse as an int. Integer.parseInt throws NumberFormatException otherwise,
      // for example above 2147483647.
      this.chargeView.selectedAmount = Integer.parseInt(paramEditable.toString());
      ChargeView.selectValueButton(this.chargeView, -1);
      ChargeView.updateAmountDisplay(this.chargeView, ChargeView.getColumnCount(this.chargeView));
      ChargeView.getPredictView(this.chargeView).setVisibility(0);
    }
    else
    {
      // Empty text resets the amount to 0 and hides the submit and predict views. 8 is View.GONE.
      this.chargeView.selectedAmount = 0;
      ChargeView.selectValueButton(this.chargeView, -1);
      ChargeView.getSubmitButton(this.chargeView).setVisibility(8);
      ChargeView.getPredictView(this.chargeView).setVisibility(8);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
