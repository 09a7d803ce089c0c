package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
      this.chargeView.selectValueButton(-1);
      ChargeView.reportPrediction(this.chargeView, this.chargeView.selectedAmount);
      this.chargeView.clearButton.setVisibility(View.VISIBLE);
    }
    else
    {
      // Empty text resets the amount to 0 and hides the clear and predict views.
      this.chargeView.selectedAmount = 0;
      this.chargeView.selectValueButton(-1);
      this.chargeView.clearButton.setVisibility(View.GONE);
      this.chargeView.predictView.setVisibility(View.GONE);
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
