/*
 * Entry point an app calls to set up and run payments. The static init records the app id and
 * application context in the MyApplication singleton, sets up tracing with header and app details,
 * and sends start-up events. It must run before startpay, which otherwise logs an error and
 * finishes the calling Activity. startpay makes a new PayDialogController, and the instance
 * methods forward lifecycle and key events to it, each doing nothing while no payment has started.
 * The controller reports back through onPayResult, which hands the result to the caller's callback
 * once.
 */
package com.fentenix.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.preload.PreloadManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EventReporter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.softlist.StatReporter;
import com.fentenix.softlist.TerminalStats;
import com.fentenix.statistics.TracerFacade;
import com.fentenix.info.AppInfo;
import com.fentenix.info.Header;
import com.fentenix.info.UserInfo;
import com.fentenix.storage.AcidReader;
import com.fentenix.ui.PayDialogController;

public class PayProxy
{
  /**
   * Static, so one init covers every PayProxy instance in the process; nothing here clears it.
   */
  private static boolean initialized = false;
  private PayDialogController dialog;
  private IPayResultCallback resultCallback;

  public static void init(Activity paramActivity, String paramString, int paramInt)
  {
    initialized = true;
    MyApplication.getInstance().initContext(paramActivity.getApplicationContext());
    MyApplication.getInstance().AppId = paramString;
    Header localHeader2 = new Header("", "3.2.75", AcidReader.getInstance().getAcid(paramActivity), paramString, "phone");
    PackageManager localPackageManager = paramActivity.getPackageManager();
    AppInfo localAppInfo;
    try
    {
      // If either lookup throws NameNotFoundException, tracing is still set up, with a null
      // AppInfo.
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramActivity.getPackageName(), 0);
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramActivity.getPackageName(), 0);
      String str;
      // firstInstallTime is only available above API level 8
      if (Build.VERSION.SDK_INT > 8)
        str = "" + localPackageInfo.firstInstallTime;
      else
        str = "";
      // The version code and install time become strings by concatenation with an empty string, so
      // versionCode 12 becomes "12".
      localAppInfo = new AppInfo(localApplicationInfo.name, localApplicationInfo.packageName, "" + localPackageInfo.versionCode, str, "");
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      localAppInfo = null;
    }
    UserInfo localUserInfo = new UserInfo("", "0", "1", "0", "", "");
    TracerFacade.init(paramActivity, localHeader2, localAppInfo, localUserInfo);
    EventReporter.startInit();
    EventReporter.report("11000", null);
    // The int argument only selects which start-up event code is reported: 0 gives one code, any
    // other value gives the other.
    if (paramInt == 0)
      EventReporter.report("10001", null);
    else
      EventReporter.report("10002", null);
    TerminalStats.checkTerminalInfo(paramActivity);
    StatReporter.report(paramActivity, MyApplication.getInstance().AppId, "", "1");
  }

  public static void loginUI(Activity paramActivity, IAccountExCallback paramIAccountExCallback, boolean paramBoolean)
  {
    IpayAccountApi.getInstance().loginUI(paramActivity, paramIAccountExCallback, paramBoolean);
  }

  public static void preGettingData(Activity paramActivity)
  {
    Logger.log("preGettingData");
    PreloadManager.preGetData(paramActivity);
  }

  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only the request code and data reach the controller; the result code is dropped.
    if (this.dialog != null)
      this.dialog.onActivityResult(paramInt1, paramIntent);
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    if (this.dialog != null)
      this.dialog.onConfigurationChanged();
  }

  public Dialog onCreateDialog(int paramInt)
  {
    Dialog localDialog;
    // Returns null when no payment has started, so the Activity gets no dialog.
    if (this.dialog != null)
      localDialog = this.dialog.onCreateDialog();
    else
      localDialog = null;
    return localDialog;
  }

  public void onDestroy()
  {
    if (this.dialog != null)
      this.dialog.onDestroy();
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // Reports the key as not handled while no controller exists, letting the Activity process it
    // normally.
    if (this.dialog == null)
      bool = false;
    else
      bool = this.dialog.onKeyDown(paramInt, paramKeyEvent);
    return bool;
  }

  public void onPause()
  {
    if (this.dialog != null)
      this.dialog.onPause();
  }

  public void onPayResult(int paramInt, String paramString1, String paramString2)
  {
    Logger.log("onPayResult()");
    // 1001 is the only code whose sign value and result info are passed on; every other code
    // reaches the callback with two empty strings. The callback is cleared after either branch, so
    // a second result for the same payment is dropped.
    if (paramInt == 1001)
    {
      Logger.log("onActivityResult() signValue = " + paramString1);
      Logger.log("onActivityResult() resultInfo = " + paramString2);
      Logger.log("onActivityResult() Result = 1001");
      if (this.resultCallback != null)
        this.resultCallback.onPayResult(paramInt, paramString1, paramString2);
      this.resultCallback = null;
    }
    else
    {
      Logger.log("onPayResult() Result = " + paramInt);
      if (this.resultCallback != null)
        this.resultCallback.onPayResult(paramInt, "", "");
      this.resultCallback = null;
    }
  }

  public void onRestart()
  {
    if (this.dialog != null)
      this.dialog.onRestart();
  }

  public void onResume()
  {
    if (this.dialog != null)
      this.dialog.onResume();
  }

  public void onSaveInstanceState(Bundle paramBundle)
  {
    if (this.dialog != null)
      this.dialog.onSaveInstanceState();
  }

  public void onStart()
  {
    if (this.dialog != null)
      this.dialog.onStart();
  }

  public void onStop()
  {
    if (this.dialog != null)
      this.dialog.onStop();
  }

  public void startpay(Activity paramActivity, IPayResultCallback paramIPayResultCallback)
  {
    // The callback is stored before the init check, so it is replaced even when the Activity is
    // then finished.
    this.resultCallback = paramIPayResultCallback;
    if (!initialized)
    {
      Log.e("PayProxy", "调用支付接口前请先调用init函数，如果调用了，请检查参数是否正确...");
      paramActivity.finish();
    }
    else
    {
      EventReporter.startPay();
      EventReporter.report("12000", null);
      Logger.log("Server URL = http://ipay.paygate.example:9988/");
      // Each call replaces the previous controller, so lifecycle forwards reach only the latest
      // one. Its result comes back through onPayResult.
      this.dialog = new PayDialogController(paramActivity);
      this.dialog.startPay(this::onPayResult);
    }
  }
}
