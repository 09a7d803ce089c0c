/*
 * Opens the pay hub login screen on the owner's host context, cast to Activity, and passes the
 * outcome to a LoginExCallback built around this listener.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.view.View;

import com.fentenix.openid.IpayAccountApi;

final class LoginExClickListener
  implements View.OnClickListener
{
  final AccountView owner;

  LoginExClickListener(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onClick(View paramView)
  {
    IpayAccountApi.getInstance().loginUIInPayHub((Activity)AccountView.getHostContext(this.owner), new LoginExCallback(this));
  }
}
