/*
 * Copies six string settings (CPID, UserID, NotifyURL, AgreeNo, SignKey, SignType) from a named
 * request parameter list into public fields; fromList builds the instance and toString prints
 * them.
 */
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

  /**
   * Null or empty input yields an instance with all fields null. Each element is cast to
   * RequestParam, so other element types throw; names match exactly, unmatched names are ignored,
   * and a later duplicate replaces the earlier value.
   */
  public static LLPayItems fromList(ArrayList params)
  {
    LLPayItems items = new LLPayItems();
    if ((params != null) && (!params.isEmpty()))
    {
      Iterator iterator = params.iterator();
      while (iterator.hasNext())
      {
        RequestParam param = (RequestParam)iterator.next();
        if ("CPID".equals(param.name))
          items.cpid = param.value;
        else if ("UserID".equals(param.name))
          items.userId = param.value;
        else if ("NotifyURL".equals(param.name))
          items.notifyUrl = param.value;
        else if ("AgreeNo".equals(param.name))
          items.agreeNo = param.value;
        else if ("SignKey".equals(param.name))
          items.signKey = param.value;
        else if ("SignType".equals(param.name))
          items.signType = param.value;
        else if ("AgreeNo".equals(param.name))
          items.agreeNo = param.value;
      }
    }
    return items;
  }

  @Override
  public final String toString()
  {
    return "LLPayItems [CPID=" + this.cpid + ", UserID=" + this.userId + ", NotifyURL=" + this.notifyUrl + ", AgreeNo=" + this.agreeNo + ", SignKey=" + this.signKey + ", SignType=" + this.signType;
  }
}
