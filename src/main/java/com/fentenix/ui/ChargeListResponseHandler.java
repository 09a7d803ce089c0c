/*
 * Filters the charge types returned by the server into the list the account view shows, stores the
 * result on the MyApplication singleton and notifies a ChargeListListener. On success it walks the
 * server list once, in order, and for each account id decides whether to show the account, swap in
 * its paired alternative, or drop it. The alipayResolved and tenpayResolved flags carry that
 * decision between iterations. On a failed response it still notifies the listener, shows an error
 * toast and switches the owner back to the page of its current mode.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayUtils;
import com.fentenix.pay.mobile.iapppaysecservice.payui.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.callback.LoadingDialogController;
import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeTypeResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.widget.ChargeListListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ChargeListResponseHandler extends LoadingDialogController
{
  final AccountView owner;
  final ChargeListListener callback;

  ChargeListResponseHandler(AccountView owner, Activity activity, String message, ChargeListListener callback)
  {
    super(activity, message);
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onResponse(BaseResponse response)
  {
    super.onResponse(response);
    if (response.getRetCode() == 0)
    {
      MyApplication app = MyApplication.getInstance();
      ChargeTypeResponse chargeTypeResponse = (ChargeTypeResponse)response;
      ArrayList serverList = chargeTypeResponse.getChargeTypeList();
      ArrayList chargeTypeList = null;
      // A null or empty server list leaves chargeTypeList null, and that null then replaces the
      // list on the stored response.
      if ((serverList != null) && (!serverList.isEmpty()))
      {
        ArrayList shownList = new ArrayList(serverList.size());
        Iterator iterator = serverList.iterator();
        // set once account 1 / 9 has been resolved, so accounts 20 / 21 are not listed twice
        boolean alipayResolved = false;
        boolean tenpayResolved = false;
        while (iterator.hasNext())
        {
          PayAccount account = (PayAccount)iterator.next();
          if (account == null)
            continue;
          // Account 15 is always shown, with its fee list parsed out of its accountName.
          if (account.accountId == 15)
          {
            account.feeList = OrderInfo.parseFeeList(account.accountName);
            shownList.add(account);
            continue;
          }
          // Account 20 is listed on its own only when the list has no account 1, which then
          // stands for it wherever it comes.
          if (account.accountId == 1)
          {
            PayAccount alternative = PayAccount.findAccount(serverList, 20);
            if (alternative != null)
            {
              // keep the app channel when its app is installed, otherwise show the alternative under this description
              if (AlipayUtils.isAppInstalled(AccountView.getHostContext(this.owner), "com.alipay.android.app"))
              {
                shownList.add(account);
                alipayResolved = true;
                continue;
              }
              // The alternative object in serverList is changed in place to carry account 1's
              // description. When the loop reaches that object later, alipayResolved keeps it from
              // being added a second time.
              alternative.description = account.description;
              shownList.add(alternative);
              alipayResolved = true;
              continue;
            }
            shownList.add(account);
            continue;
          }
          if (account.accountId == 20)
          {
            if (!alipayResolved && PayAccount.findAccount(serverList, 1) == null)
              shownList.add(account);
            continue;
          }
          if (account.accountId == 9)
          {
            PayAccount alternative = PayAccount.findAccount(serverList, 21);
            if (alternative != null)
            {
              if (AlipayUtils.isAppInstalled(AccountView.getHostContext(this.owner), "com.tenpay.android.service"))
              {
                shownList.add(account);
                tenpayResolved = true;
                continue;
              }
              alternative.description = account.description;
              shownList.add(alternative);
              tenpayResolved = true;
              continue;
            }
            shownList.add(account);
            continue;
          }
          if (account.accountId == 21)
          {
            // Example: with a server list of [21, 9] and no tenpay service app, 21 is skipped
            // because a 9 exists. Then 9 finds 21 and adds it under 9's description, so 21 appears
            // once.
            if (!tenpayResolved && PayAccount.findAccount(serverList, 9) == null)
              shownList.add(account);
            continue;
          }
          if (account.accountId == 2)
          {
            // Outside mode 1, account 2 is always listed. In mode 1 it is listed only if a card
            // value can cover what the balance leaves unpaid.
            if (AccountView.getMode(this.owner) == 1)
            {
              // the largest card value is the last configured entry of each card type
              List faceValues = PayPluginManager.getInstance(AccountView.getHostContext(this.owner)).getFaceValues("shenzhoufu_pay_szx", new int[0]);
              // Each face value list must be non-empty and end in an entry that parses as an int.
              // Otherwise get or parseInt throws, and the response is never stored.
              int maxCardValue = Integer.parseInt((String)faceValues.get(faceValues.size() - 1));
              faceValues = PayPluginManager.getInstance(AccountView.getHostContext(this.owner)).getFaceValues("shenzhoufu_pay_telecom", new int[0]);
              int telecomValue = Integer.parseInt((String)faceValues.get(faceValues.size() - 1));
              maxCardValue = Math.max(maxCardValue, telecomValue);
              faceValues = PayPluginManager.getInstance(AccountView.getHostContext(this.owner)).getFaceValues("shenzhoufu_pay_unicom", new int[0]);
              int unicomValue = Integer.parseInt((String)faceValues.get(faceValues.size() - 1));
              maxCardValue = Math.max(maxCardValue, unicomValue);
              // In mode 1, account 2 is dropped when no item is selected or the selected item's
              // payType is not 7.
              if ((AccountView.getSelectedItem(this.owner) != null) && (AccountView.getSelectedItem(this.owner).payType == 7))
              {
                int shortfall = PayController.getPayAmount(AccountView.getSelectedItem(this.owner), MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
                shortfall -= IpayAccountApi.getInstance().mBalance;
                // Example: a pay amount of 100 and a balance of 30 give a shortfall of 70. A
                // largest card value of 50 drops the account, and 100 lists it.
                if (maxCardValue >= shortfall)
                  shownList.add(account);
              }
              continue;
            }
            shownList.add(account);
            continue;
          }
          shownList.add(account);
        }
        chargeTypeList = shownList;
      }
      chargeTypeResponse.setChargeTypeList(chargeTypeList);
      // ChargeListCallback reads the list back from this field, so the field must be set before
      // onChargeListReady is called.
      app.mGetChargeListMsgResponse = chargeTypeResponse;
      if (this.callback != null)
        this.callback.onChargeListReady();
    }
    else
    {
      // On failure the listener is notified before the toast and the switch back to the current
      // mode's page.
      this.callback.onChargeListReady();
      Toast.makeText(AccountView.getHostContext(this.owner), "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
      AccountView.switchPage(this.owner, AccountView.getMode(this.owner));
    }
  }
}
