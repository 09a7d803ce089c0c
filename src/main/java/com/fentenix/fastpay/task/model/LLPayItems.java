package com.fentenix.fastpay.task.model;

import com.fentenix.fastpay.message.RequestParam;

import java.util.ArrayList;
import java.util.Iterator;

public final class LLPayItems
{
  public String agreeNo;
  public String cpid;
  public String notifyUrl;
  public String signKey;
  public String signType;
  public String userId;

  public static LLPayItems fromList(ArrayList paramArrayList)
  {
    LLPayItems localLLPayItems = new LLPayItems();
    if ((paramArrayList != null) && (!paramArrayList.isEmpty()))
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        RequestParam localRequestParam = (RequestParam)localIterator.next();
        if ("CPID".equals(localRequestParam.name))
          localLLPayItems.cpid = localRequestParam.value;
        else if ("UserID".equals(localRequestParam.name))
          localLLPayItems.userId = localRequestParam.value;
        else if ("NotifyURL".equals(localRequestParam.name))
          localLLPayItems.notifyUrl = localRequestParam.value;
        else if ("AgreeNo".equals(localRequestParam.name))
          localLLPayItems.agreeNo = localRequestParam.value;
        else if ("SignKey".equals(localRequestParam.name))
          localLLPayItems.signKey = localRequestParam.value;
        else if ("SignType".equals(localRequestParam.name))
          localLLPayItems.signType = localRequestParam.value;
        else if ("AgreeNo".equals(localRequestParam.name))
          localLLPayItems.agreeNo = localRequestParam.value;
      }
    }
    return localLLPayItems;
  }

  @Override
  public final String toString()
  {
    return "LLPayItems [CPID=" + this.cpid + ", UserID=" + this.userId + ", NotifyURL=" + this.notifyUrl + ", AgreeNo=" + this.agreeNo + ", SignKey=" + this.signKey + ", SignType=" + this.signType;
  }
}
