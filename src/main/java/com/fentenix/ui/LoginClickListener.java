package com.fentenix.ui;

import android.view.View;

import com.fentenix.openid.IpayAccountApi;

final class LoginClickListener
  implements View.OnClickListener
{
  final AccountView owner;

  LoginClickListener(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Opens the registration UI, and AccountLoginCallback updates the owner's views with the result.
    IpayAccountApi.getInstance().RegisterUI(AccountView.getHostContext(this.owner), new AccountLoginCallback(this), false, false);
  }
}
