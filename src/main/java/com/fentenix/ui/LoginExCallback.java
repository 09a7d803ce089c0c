package com.fentenix.ui;

import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtils;

import java.math.BigDecimal;

final class LoginExCallback implements IAccountExCallback
{
  final LoginExClickListener loginListener;

  LoginExCallback(LoginExClickListener paramLoginExClickListener)
  {
    this.loginListener = paramLoginExClickListener;
  }

  @Override
  public final void onCallBack(int paramInt, String paramString, long paramLong)
  {
    // Same handling as LoginCallback2. Only the code is read, and the string and long arguments
    // are ignored.
    if (paramInt == 0)
    {
      AccountView.getAccountInfoLayout(this.loginListener.owner).setVisibility(0);
      AccountView.getRegisterLayout(this.loginListener.owner).setVisibility(8);
      AccountView.getNameText(this.loginListener.owner).setText(StringUtils.formatUserName(IpayAccountApi.getInstance().mUserName));
      // The balance is divided by 10 for display, so 125 shows as 12.5.
      AccountView.getBalanceText(this.loginListener.owner).setText(new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10)).toString());
      AccountView.getUnitText(this.loginListener.owner).setText(new PreferenceStore(AccountView.getHostContext(this.loginListener.owner)).getString("yingyongdou_unit", "币"));
      return;
    }
    // Code 2 is a cancel, and every other nonzero code is shown as a failure.
    if (paramInt == 2)
    {
      Toast.makeText(AccountView.getHostContext(this.loginListener.owner), "取消登录", 0).show();
      return;
    }
    Toast.makeText(AccountView.getHostContext(this.loginListener.owner), "登录失败", 0).show();
  }
}
