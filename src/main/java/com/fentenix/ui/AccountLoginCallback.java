/*
 * Handles the result of the registration screen opened by LoginClickListener, and reaches the
 * AccountView through that listener's owner. Code 0 swaps the register layout for the account info
 * layout and fills in the name, balance and unit from the IpayAccountApi singleton. Code 2 shows a
 * cancel toast, and any other code shows a failure toast.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtils;

import java.math.BigDecimal;

final class AccountLoginCallback implements IAccountCallback
{
  final LoginClickListener loginListener;

  AccountLoginCallback(LoginClickListener loginListener)
  {
    this.loginListener = loginListener;
  }

  @Override
  public final void onCallBack(int code, String msg)
  {
    if (code == 0)
    {
      AccountView.getAccountInfoLayout(this.loginListener.owner).setVisibility(View.VISIBLE);
      AccountView.getRegisterLayout(this.loginListener.owner).setVisibility(View.GONE);
      AccountView.getNameText(this.loginListener.owner).setText(StringUtils.formatUserName(IpayAccountApi.getInstance().mUserName));
      // The stored balance is shown divided by ten, so 125 becomes "12.5"; dividing by ten always
      // gives an exact result, so BigDecimal.divide does not throw here.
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
