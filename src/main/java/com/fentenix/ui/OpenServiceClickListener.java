package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

final class OpenServiceClickListener
  implements View.OnClickListener
{
  final AccountView owner;

  OpenServiceClickListener(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onClick(View paramView)
  {
    EventTracker.onEvent("24203", null);
    // The service center is not opened here; message code 8 is passed to the PayViewManager
    // singleton.
    Message localMessage = new Message();
    localMessage.what = 8;
    PayViewManager.getInstance().sendMessage(localMessage);
  }
}
