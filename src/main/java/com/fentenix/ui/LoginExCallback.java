/*
 * Receives the result of the pay hub login started by LoginExClickListener and updates the owning
 * AccountView. Code 0 hides the register layout, shows the account info layout and fills in the
 * formatted user name, balance and unit from the IpayAccountApi singleton. Code 2 shows a
 * cancellation toast, and every other code shows a failure toast.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtils;

import java.math.BigDecimal;

final class LoginExCallback implements IAccountExCallback
{
  final LoginExClickListener loginListener;

  LoginExCallback(LoginExClickListener loginListener)
  {
    this.loginListener = loginListener;
  }

  @Override
  public final void onCallBack(int code, String msg, long extra)
  {
    // Same handling as AccountLoginCallback. Only the code is read, and the string and long arguments
    // are ignored.
    if (code == 0)
    {
      AccountView.getAccountInfoLayout(this.loginListener.owner).setVisibility(View.VISIBLE);
      AccountView.getRegisterLayout(this.loginListener.owner).setVisibility(View.GONE);
      AccountView.getNameText(this.loginListener.owner).setText(StringUtils.formatUserName(IpayAccountApi.getInstance().mUserName));
      // The balance is shown divided by ten, so 125 reads "12.5"; the quotient is always exact, so
      // BigDecimal.divide does not throw.
      AccountView.getBalanceText(this.loginListener.owner).setText(new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10)).toString());
      AccountView.getUnitText(this.loginListener.owner).setText(new PreferenceStore(AccountView.getHostContext(this.loginListener.owner)).getString("yingyongdou_unit", "币"));
      return;
    }
    if (code == 2)
    {
      Toast.makeText(AccountView.getHostContext(this.loginListener.owner), "取消登录", Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(AccountView.getHostContext(this.loginListener.owner), "登录失败", Toast.LENGTH_SHORT).show();
  }
}
