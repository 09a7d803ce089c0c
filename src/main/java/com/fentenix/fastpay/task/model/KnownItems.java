package com.fentenix.fastpay.task.model;

import com.fentenix.fastpay.message.RequestParam;

import java.util.ArrayList;
import java.util.Iterator;

public final class KnownItems
{
  public String bankCode;
  public String bankName;
  public String cardNum;
  public String cardPwd;
  public String cardType;
  public String cdtNum;
  public String cdtType;
  public String cvn2;
  public String phoneNum;
  public boolean secondConfirm;
  public String smsCheckCode;
  public String smsCheckCodeCountDown;
  public String timeAvailable;
  public String userName;

  public static KnownItems fromList(ArrayList paramArrayList)
  {
    KnownItems localKnownItems = new KnownItems();
    if ((paramArrayList != null) && (!paramArrayList.isEmpty()))
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        RequestParam localRequestParam = (RequestParam)localIterator.next();
        if ("SecondConfirm".equals(localRequestParam.name))
          localKnownItems.secondConfirm = "true".equalsIgnoreCase(localRequestParam.value);
        else if ("BankName".equals(localRequestParam.name))
          localKnownItems.bankName = localRequestParam.value;
        else if ("BankCode".equals(localRequestParam.name))
          localKnownItems.bankCode = localRequestParam.value;
        else if ("CardNum".equals(localRequestParam.name))
          localKnownItems.cardNum = localRequestParam.value;
        else if ("CardType".equals(localRequestParam.name))
          localKnownItems.cardType = localRequestParam.value;
        else if ("CardPwd".equals(localRequestParam.name))
          localKnownItems.cardPwd = localRequestParam.value;
        else if ("PhoneNum".equals(localRequestParam.name))
          localKnownItems.phoneNum = localRequestParam.value;
        else if ("SmsCheckCode".equals(localRequestParam.name))
          localKnownItems.smsCheckCode = localRequestParam.value;
        else if ("SmsCheckCodeCountDown".equals(localRequestParam.name))
          localKnownItems.smsCheckCodeCountDown = localRequestParam.value;
        else if ("CVN2".equals(localRequestParam.name))
          localKnownItems.cvn2 = localRequestParam.value;
        else if ("TimeAvailable".equals(localRequestParam.name))
          localKnownItems.timeAvailable = localRequestParam.value;
        else if ("CDTType".equals(localRequestParam.name))
          localKnownItems.cdtType = localRequestParam.value;
        else if ("CDTNum".equals(localRequestParam.name))
          localKnownItems.cdtNum = localRequestParam.value;
        else if ("UserName".equals(localRequestParam.name))
          localKnownItems.userName = localRequestParam.value;
      }
    }
    return localKnownItems;
  }

  @Override
  public final String toString()
  {
    return "KnownItems [SecondConfirm=" + this.secondConfirm + ", BankName=" + this.bankName + ", BankCode=" + this.bankCode + ", CardNum=" + this.cardNum + ", CardType=" + this.cardType + ", CardPwd=" + this.cardPwd + ", PhoneNum=" + this.phoneNum + ", SmsCheckCodeGet=" + this.smsCheckCode + ", SmsCheckCodeCountDown=" + this.smsCheckCodeCountDown + ", CVN2=" + this.cvn2 + ", TimeAvailable=" + this.timeAvailable + ", CDTType=" + this.cdtType + ", CDTNum=" + this.cdtNum + ", UserName=" + this.userName + "]";
  }
}
