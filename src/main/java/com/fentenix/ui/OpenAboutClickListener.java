package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.EventTracker;

final class OpenAboutClickListener
  implements View.OnClickListener
{
  final AccountView owner;

  OpenAboutClickListener(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onClick(View paramView)
  {
    EventTracker.onEvent("24400", null);
    // The about screen is not opened here; message code 6 is passed to the PayViewManager
    // singleton.
    Message localMessage = new Message();
    localMessage.what = 6;
    PayViewManager.getInstance().sendMessage(localMessage);
  }
}
