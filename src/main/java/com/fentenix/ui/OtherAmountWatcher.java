/*
 * Keeps ChargeView's selected amount in step with the custom amount field. Typed text becomes the
 * amount, index -1 deselects every preset button, a prediction is reported and the clear button
 * appears.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class OtherAmountWatcher
  implements TextWatcher
{
  final ChargeView chargeView;

  OtherAmountWatcher(ChargeView chargeView)
  {
    this.chargeView = chargeView;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    if (!TextUtils.isEmpty(s.toString()))
    {
      // parseInt throws NumberFormatException for text that is not a whole number in int range,
      // for example eleven digits.
      this.chargeView.selectedAmount = Integer.parseInt(s.toString());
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
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
