package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Drives the dialog's progress view from WebView page events and passes the result URL and load
 * errors to the dialog's listener.
 */
class TenPayWebViewClient
        extends WebViewClient {
    final TenPayWebViewDialog dialog;

    TenPayWebViewClient(TenPayWebViewDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("onPageFinished url " + url);
        if (this.dialog.progressDialog != null) {
            this.dialog.progressDialog.dismiss();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // The dialog's progress view is shown when a page starts and hidden on finish or
        // error; it may be null, so each use is checked.
        Logger.debug("onPageStarted url " + url);
        if (this.dialog.progressDialog != null) {
            this.dialog.progressDialog.show();
        }
        super.onPageStarted(view, url, icon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("onReceivedError failingUrl " + failingUrl + " errorCode:" + errorCode);
        if (this.dialog.progressDialog != null) {
            this.dialog.progressDialog.dismiss();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A load error reaches the listener's onUrlChanged with the error description, not a URL.
        if (this.dialog.listener != null) {
            this.dialog.listener.onUrlChanged(description);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load, so a page with a certificate error is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.trace(TenPayWebViewDialog.TAG, "shouldOverrideUrlLoading", "shouldOverrideUrlLoading loading url " + url);
        // A URL starting with the dialog's url ends the flow: loading stops, then
        // pay_result=0 goes to onCancel and anything else to onBackKeyHandled(false).
        if (url.startsWith(this.dialog.url)) {
            if (this.dialog.progressDialog != null) {
                this.dialog.progressDialog.dismiss();
                this.dialog.dismiss();
            }
            view.stopLoading();
            if (url.contains("pay_result=0")) {
                this.dialog.listener.onCancel();
            } else this.dialog.listener.onBackKeyHandled(false);
            return true;
        }
        // Any other URL loads as the WebView would.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
