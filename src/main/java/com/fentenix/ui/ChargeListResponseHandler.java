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

/**
 * Filters the server's charge types for this device and mode, stores the result on MyApplication,
 * then notifies the listener.
 */
final class ChargeListResponseHandler extends LoadingDialogController
{
  final AccountView owner;
  final ChargeListListener callback;

  ChargeListResponseHandler(AccountView paramAccountView, Activity paramActivity, String paramString, ChargeListListener paramChargeListListener)
  {
    super(paramActivity, paramString);
    this.owner = paramAccountView;
    this.callback = paramChargeListListener;
  }

  @Override
  public final void onResponse(BaseResponse paramBaseResponse)
  {
    // Base handling runs first, whatever the return code.
    super.onResponse(paramBaseResponse);
    if (paramBaseResponse.getRetCode() == 0)
    {
      MyApplication localMyApplication = MyApplication.getInstance();
      ChargeTypeResponse localChargeTypeResponse = (ChargeTypeResponse)paramBaseResponse;
      ArrayList localArrayList1 = localChargeTypeResponse.getChargeTypeList();
      ArrayList localArrayList2 = null;
      // A null or empty list is stored as null.
      if ((localArrayList1 != null) && (!localArrayList1.isEmpty()))
      {
        ArrayList localArrayList3 = new ArrayList(localArrayList1.size());
        Iterator localIterator = localArrayList1.iterator();
        // set once account 1 / 9 has been resolved, so accounts 20 / 21 are not listed twice
        boolean alipayResolved = false;
        boolean tenpayResolved = false;
        while (localIterator.hasNext())
        {
          PayAccount localPayAccount = (PayAccount)localIterator.next();
          // Null entries are skipped.
          if (localPayAccount == null)
            continue;
          // Account 15 has no fee list from the server, so one is parsed from its account name.
          if (localPayAccount.accountId == 15)
          {
            localPayAccount.feeList = OrderInfo.parseFeeList(localPayAccount.accountName);
            localArrayList3.add(localPayAccount);
            continue;
          }
          // Account 20 is listed on its own only when the list has no account 1, which then
          // stands for it wherever it comes.
          if (localPayAccount.accountId == 1)
          {
            PayAccount localAlternative = PayAccount.findAccount(localArrayList1, 20);
            if (localAlternative != null)
            {
              // keep the app channel when its app is installed, otherwise show the alternative under this description
              if (AlipayUtils.isAppInstalled(AccountView.getHostContext(this.owner), "com.alipay.android.app"))
              {
                localArrayList3.add(localPayAccount);
                alipayResolved = true;
                continue;
              }
              // This overwrites the description on the shared entry in the server's list.
              localAlternative.description = localPayAccount.description;
              localArrayList3.add(localAlternative);
              alipayResolved = true;
              continue;
            }
            localArrayList3.add(localPayAccount);
            continue;
          }
          if (localPayAccount.accountId == 20)
          {
            if (!alipayResolved && PayAccount.findAccount(localArrayList1, 1) == null)
              localArrayList3.add(localPayAccount);
            continue;
          }
          // Same choice as for account 1: account 9 with alternative 21, chosen by whether the
          // tenpay service app is installed.
          if (localPayAccount.accountId == 9)
          {
            PayAccount localAlternative = PayAccount.findAccount(localArrayList1, 21);
            if (localAlternative != null)
            {
              if (AlipayUtils.isAppInstalled(AccountView.getHostContext(this.owner), "com.tenpay.android.service"))
              {
                localArrayList3.add(localPayAccount);
                tenpayResolved = true;
                continue;
              }
              localAlternative.description = localPayAccount.description;
              localArrayList3.add(localAlternative);
              tenpayResolved = true;
              continue;
            }
            localArrayList3.add(localPayAccount);
            continue;
          }
          if (localPayAccount.accountId == 21)
          {
            if (!tenpayResolved && PayAccount.findAccount(localArrayList1, 9) == null)
              localArrayList3.add(localPayAccount);
            continue;
          }
          // In mode 1, account 2 is kept only when the selected item is account 7 and a card can
          // cover the shortfall. In any other mode it is always kept.
          if (localPayAccount.accountId == 2)
          {
            if (AccountView.getMode(this.owner) == 1)
            {
              // the largest card value is the last configured entry of each card type
              List localList = PayPluginManager.getInstance(AccountView.getHostContext(this.owner)).getFaceValues("shenzhoufu_pay_szx", new int[0]);
              // Each of the three config lists must be non-empty and hold integer strings.
              int maxCardValue = Integer.parseInt((String)localList.get(localList.size() - 1));
              localList = PayPluginManager.getInstance(AccountView.getHostContext(this.owner)).getFaceValues("shenzhoufu_pay_telecom", new int[0]);
              int telecomValue = Integer.parseInt((String)localList.get(localList.size() - 1));
              maxCardValue = Math.max(maxCardValue, telecomValue);
              localList = PayPluginManager.getInstance(AccountView.getHostContext(this.owner)).getFaceValues("shenzhoufu_pay_unicom", new int[0]);
              int unicomValue = Integer.parseInt((String)localList.get(localList.size() - 1));
              maxCardValue = Math.max(maxCardValue, unicomValue);
              if ((AccountView.getSelectedItem(this.owner) != null) && (AccountView.getSelectedItem(this.owner).payType == 7))
              {
                int shortfall = PayController.getPayAmount(AccountView.getSelectedItem(this.owner), MyApplication.getInstance().mPricingMessageResponse.getSelectedFee());
                // Shortfall is the price minus the balance. For price 500 and balance 120, that is
                // 380. A largest card of 300 drops the account.
                shortfall -= IpayAccountApi.getInstance().mBalance;
                if (maxCardValue >= shortfall)
                  localArrayList3.add(localPayAccount);
              }
              continue;
            }
            localArrayList3.add(localPayAccount);
            continue;
          }
          localArrayList3.add(localPayAccount);
        }
        localArrayList2 = localArrayList3;
      }
      localChargeTypeResponse.setChargeTypeList(localArrayList2);
      // This is stored before the callback because ChargeListCallback reads the list back from
      // MyApplication.
      localMyApplication.mGetChargeListMsgResponse = localChargeTypeResponse;
      if (this.callback != null)
        this.callback.onChargeListReady();
    }
    else
    {
      // On failure the listener still fires, so the old stored list is shown. Then the page for
      // the current mode is shown again.
      this.callback.onChargeListReady();
      Toast.makeText(AccountView.getHostContext(this.owner), "获取充值列表失败，请重试!", 0).show();
      AccountView.switchPage(this.owner, AccountView.getMode(this.owner));
    }
  }
}
