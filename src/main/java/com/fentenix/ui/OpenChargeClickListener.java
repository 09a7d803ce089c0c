package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

final class OpenChargeClickListener
  implements View.OnClickListener
{
  final AccountView owner;

  OpenChargeClickListener(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onClick(View paramView)
  {
    EventTracker.onEvent("24300", null);
    // Turns to the charge page, then loads the charge list into it.
    AccountView.switchPage(this.owner, AccountView.enterChargePage(this.owner));
    this.owner.loadChargeList();
  }
}
