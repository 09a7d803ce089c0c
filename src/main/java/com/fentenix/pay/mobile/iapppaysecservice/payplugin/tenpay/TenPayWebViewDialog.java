package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Dialog that shows a full-screen WebView at the URL passed to the constructor. Link navigations
 * go to the listener instead of being loaded.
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
    // 1 = Window.FEATURE_NO_TITLE
    requestWindowFeature(1);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
    localRelativeLayout.setLayoutParams(localLayoutParams);
    this.webView = new WebView(this.activity);
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    localRelativeLayout.addView(this.webView);
    addContentView(localRelativeLayout, localLayoutParams);
    this.webView.loadUrl(this.initialUrl);
    String str = TAG;
    Logger.log("webview loading。。。");
    // 2 = WebSettings.LOAD_NO_CACHE
    this.webView.getSettings().setCacheMode(2);
    // The progress dialog is built once per instance. Because it cannot be cancelled, the user
    // cannot dismiss it while a page is loading.
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setProgressStyle(0);
      this.progressDialog.requestWindowFeature(1);
      this.progressDialog.setMessage("加载中...");
      this.progressDialog.setIndeterminate(false);
      this.progressDialog.setCancelable(false);
    }
    this.webView.setWebViewClient(new WebViewClient()
    {
      @Override
      public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
      {
        if (TenPayWebViewDialog.this.listener != null)
          TenPayWebViewDialog.this.listener.onUrlChanged(paramString);
        // Returning true stops the WebView from loading the URL itself. With no listener set, taps
        // on links do nothing.
        return true;
      }

      @Override
      public void onPageFinished(WebView paramWebView, String paramString)
      {
        super.onPageFinished(paramWebView, paramString);
        // Skips hiding once the hosting activity is finishing. The cast holds because the WebView
        // is built with this.activity.
        if (!((Activity)paramWebView.getContext()).isFinishing())
          TenPayWebViewDialog.this.progressDialog.hide();
      }

      @Override
      public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
      {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        if (!((Activity)paramWebView.getContext()).isFinishing())
          TenPayWebViewDialog.this.progressDialog.show();
      }
    });
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    Logger.log("TenPayWebViewDialog", "onKeyDown", "onKeyDown curr url:" + this.webView.getUrl());
    // 4 = KeyEvent.KEYCODE_BACK
    if ((this.webView.canGoBack()) && (paramInt == 4))
    {
      this.webView.goBack();
      return true;
    }
    if (this.listener != null)
      this.listener.onBackKeyHandled(true);
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public static abstract interface WebDialogListener
  {
    public abstract void onBackKeyHandled(boolean paramBoolean);

    public abstract void onCancel();

    public abstract void onUrlChanged(String paramString);
  }
}
