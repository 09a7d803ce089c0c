/*
 * Turns a flat list of named request parameters into one object with a public field per known
 * name, so later code reads card, phone and SMS values by field instead of searching the list.
 * fromList is the only builder: it starts from an empty instance and fills fields as matching
 * names appear, and toString prints every field on one line.
 */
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

  /**
   * Returns a fresh instance even for a null or empty list, with every string field null and
   * secondConfirm false. Names match exactly and case-sensitively, unknown names are skipped, and
   * a repeated name overwrites the earlier value, so the last occurrence wins.
   */
  public static KnownItems fromList(ArrayList params)
  {
    KnownItems items = new KnownItems();
    if ((params != null) && (!params.isEmpty()))
    {
      Iterator iterator = params.iterator();
      while (iterator.hasNext())
      {
        // The list is raw, so each element is cast here; a non-RequestParam element throws
        // ClassCastException and a null element throws NullPointerException at param.name.
        RequestParam param = (RequestParam)iterator.next();
        // Only the text true, in any case, sets the flag to true; null or any other text sets it
        // false.
        if ("SecondConfirm".equals(param.name))
          items.secondConfirm = "true".equalsIgnoreCase(param.value);
        else if ("BankName".equals(param.name))
          items.bankName = param.value;
        else if ("BankCode".equals(param.name))
          items.bankCode = param.value;
        else if ("CardNum".equals(param.name))
          items.cardNum = param.value;
        else if ("CardType".equals(param.name))
          items.cardType = param.value;
        else if ("CardPwd".equals(param.name))
          items.cardPwd = param.value;
        else if ("PhoneNum".equals(param.name))
          items.phoneNum = param.value;
        else if ("SmsCheckCode".equals(param.name))
          items.smsCheckCode = param.value;
        else if ("SmsCheckCodeCountDown".equals(param.name))
          items.smsCheckCodeCountDown = param.value;
        else if ("CVN2".equals(param.name))
          items.cvn2 = param.value;
        else if ("TimeAvailable".equals(param.name))
          items.timeAvailable = param.value;
        else if ("CDTType".equals(param.name))
          items.cdtType = param.value;
        else if ("CDTNum".equals(param.name))
          items.cdtNum = param.value;
        else if ("UserName".equals(param.name))
          items.userName = param.value;
      }
    }
    return items;
  }

  @Override
  public final String toString()
  {
    return "KnownItems [SecondConfirm=" + this.secondConfirm + ", BankName=" + this.bankName + ", BankCode=" + this.bankCode + ", CardNum=" + this.cardNum + ", CardType=" + this.cardType + ", CardPwd=" + this.cardPwd + ", PhoneNum=" + this.phoneNum + ", SmsCheckCodeGet=" + this.smsCheckCode + ", SmsCheckCodeCountDown=" + this.smsCheckCodeCountDown + ", CVN2=" + this.cvn2 + ", TimeAvailable=" + this.timeAvailable + ", CDTType=" + this.cdtType + ", CDTNum=" + this.cdtNum + ", UserName=" + this.userName + "]";
  }
}
