package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

final class SubmitClickListener
  implements View.OnClickListener
{
  final AccountView owner;

  SubmitClickListener(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onClick(View paramView)
  {
    EventTracker.onEvent("24300", null);
    // The balance is refreshed first, then the current page is shown again, then the charge list
    // is reloaded.
    AccountView.refreshBalance(this.owner);
    AccountView.showPage(this.owner, AccountView.getCurrentPage(this.owner));
    this.owner.loadChargeList();
  }
}
