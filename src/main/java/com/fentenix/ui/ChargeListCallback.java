/*
 * Turns the charge types cached on the MyApplication singleton into OrderInfo rows and hands them
 * to AccountView.updateChargeList. It runs as a ChargeListListener once a charge list response has
 * been stored, as ChargeListResponseHandler does before calling it.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.model.OrderInfo;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.widget.ChargeListListener;

import java.util.ArrayList;
import java.util.Iterator;

final class ChargeListCallback
  implements ChargeListListener
{
  final AccountView owner;

  ChargeListCallback(AccountView paramAccountView)
  {
    this.owner = paramAccountView;
  }

  @Override
  public final void onChargeListReady()
  {
    // With no stored response, or a chargeTypeNum of zero, nothing is passed on, so the view keeps
    // whatever list it already had.
    if ((MyApplication.getInstance().mGetChargeListMsgResponse != null) && (MyApplication.getInstance().mGetChargeListMsgResponse.chargeTypeNum != 0))
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = MyApplication.getInstance().mGetChargeListMsgResponse.chargeTypeList.iterator();
      while (localIterator.hasNext())
      {
        PayAccount localPayAccount = (PayAccount)localIterator.next();
        int accountId = localPayAccount.accountId;
        // Accounts that OrderInfo.isSupported rejects are dropped. The rest keep server order,
        // with payType taken from the account id and minAmount from the minimum recharge fee.
        if (OrderInfo.isSupported(accountId))
        {
          String description = localPayAccount.description;
          OrderInfo localOrderInfo = new OrderInfo();
          localOrderInfo.payType = accountId;
          localOrderInfo.title = description;
          localOrderInfo.accountName = localPayAccount.accountName;
          localOrderInfo.feeList = localPayAccount.feeList;
          localOrderInfo.chargeFeeRate = localPayAccount.feeRate;
          localOrderInfo.minAmount = localPayAccount.minRechargeFee;
          localArrayList.add(localOrderInfo);
        }
      }
      AccountView.updateChargeList(this.owner, localArrayList);
    }
  }
}
