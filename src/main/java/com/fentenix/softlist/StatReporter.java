package com.fentenix.softlist;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.fentenix.softlist.msg.AppInfoMessage;
import com.fentenix.storage.AcidReader;

public final class StatReporter
{
  /**
   * The message is filled on the calling thread and sent on a new thread.
   */
  public static void report(Context context, String waresId, String appUserId, String type)
  {
    AppInfoMessage message = new AppInfoMessage();
    message.msgType = 2;
    message.deviceId = NetworkUtil.getDeviceId(context);
    message.version = "3.2.75";
    message.waresId = waresId;
    message.opTime = StringUtil.getCurrentTime();
    message.appVersion = NetworkUtil.getAppVersion(context);
    message.type = type;
    message.channelId = AcidReader.getInstance().getAcid(context);
    message.appUserId = appUserId;
    message.imsi = NetworkUtil.getImsi(context);
    message.netType = NetworkUtil.getNetType(context);
    // For type "1", waresId, deviceId and opTime are joined, encrypted and stored on the shared
    // AcidReader, so later reports of other types carry the same sequence.
    if ("1".equals(type))
    {
      // a new usage sequence is derived and remembered for later reports
      String appUseSeq = DesProxy.encrypt(message.waresId + message.deviceId + message.opTime);
      AcidReader.getInstance().appUseSeq = appUseSeq;
      message.appUseSeq = appUseSeq;
    }
    else
    {
      // Other types reuse the last stored value, whatever AcidReader holds at this point.
      message.appUseSeq = AcidReader.getInstance().appUseSeq;
    }
    String json = null;
    try
    {
      json = message.toJson().toString();
    }
    catch (Exception e)
    {
      Logger.log(e.toString());
    }
    // Serialising here only decides whether to send, and the thread serialises the message again
    // itself.
    if (!StringUtil.isEmpty(json))
    {
      new AppInfoThread(waresId, type, message).start();
    }
  }
}
