/*
 * Builds its WebView in onCreate, so the URL given to the constructor is loaded only once the
 * dialog is shown. setUrl writes the package-visible url field, not the page being loaded. The
 * WebView and its client both work on this dialog instance. The listener may be set at any time
 * before Back is pressed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Dialog that shows a full-screen WebView at the URL passed to the constructor. Its client
 * (TenPayWebViewClient) ends the flow at the return URL or on a load error; Back on the first page
 * goes to the listener.
 */
public class TenPayWebViewDialog extends Dialog
{
  static final String TAG = TenPayWebViewDialog.class.getSimpleName();
  private Activity activity;
  private String initialUrl;
  WebDialogListener listener;
  ProgressDialog progressDialog;
  private WebView webView;
  String url = "http://www.paygate.example/";

  public TenPayWebViewDialog(Activity paramActivity, String paramString)
  {
    super(paramActivity);
    this.activity = paramActivity;
    this.initialUrl = paramString;
  }

  public final void setListener(WebDialogListener paramWebDialogListener)
  {
    this.listener = paramWebDialogListener;
  }

  public final void setUrl(String paramString)
  {
    this.url = paramString;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
    localRelativeLayout.setLayoutParams(localLayoutParams);
    // The WebView is built on the Activity rather than on the dialog context, and it fills the
    // RelativeLayout that becomes the whole dialog content.
    this.webView = new WebView(this.activity);
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    localRelativeLayout.addView(this.webView);
    addContentView(localRelativeLayout, localLayoutParams);
    this.webView.loadUrl(this.initialUrl);
    Logger.log("webview loading。。。");
    this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // The spinner dialog is built once per instance and cannot be cancelled by the user. It is not
    // shown here, and the field is package-visible for other code in this package.
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.progressDialog.setMessage("加载中...");
      this.progressDialog.setIndeterminate(false);
      this.progressDialog.setCancelable(false);
    }
    this.webView.setWebViewClient(new TenPayWebViewClient(this));
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    Logger.log("TenPayWebViewDialog", "onKeyDown", "onKeyDown curr url:" + this.webView.getUrl());
    // Back first walks the WebView history and consumes the key. Only when there is no page to go
    // back to is the listener told and the key passed on to the default Dialog handling.
    if ((this.webView.canGoBack()) && (paramInt == KeyEvent.KEYCODE_BACK))
    {
      this.webView.goBack();
      return true;
    }
    if (this.listener != null && paramInt == KeyEvent.KEYCODE_BACK)
      this.listener.onBackKeyHandled(true);
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  /**
   * Callbacks for the dialog's owner; in the shown code only onBackKeyHandled is invoked, always
   * with true.
   */
  public static abstract interface WebDialogListener
  {
    public abstract void onBackKeyHandled(boolean paramBoolean);

    public abstract void onCancel();

    public abstract void onUrlChanged(String paramString);
  }
}
