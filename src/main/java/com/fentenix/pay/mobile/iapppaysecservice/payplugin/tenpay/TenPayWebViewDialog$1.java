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
class TenPayWebViewDialog$1
        extends WebViewClient {
    final TenPayWebViewDialog dialog;

    TenPayWebViewDialog$1(TenPayWebViewDialog paramTenPayWebViewDialog) {
        super();
        this.dialog = paramTenPayWebViewDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TenPayWebViewDialog.access$1200();
        Logger.debug("onPageFinished url " + url);
        if (TenPayWebViewDialog.access$1100(this.dialog) != null) {
            TenPayWebViewDialog.access$1100(this.dialog).dismiss();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // The progress view from access$1100 is shown when a page starts and hidden on finish or
        // error; it may be null, so each use is checked.
        TenPayWebViewDialog.access$1200();
        Logger.debug("onPageStarted url " + url);
        if (TenPayWebViewDialog.access$1100(this.dialog) != null) {
            TenPayWebViewDialog.access$1100(this.dialog).show();
        }
        super.onPageStarted(view, url, icon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        TenPayWebViewDialog.access$1200();
        Logger.debug("onReceivedError failingUrl " + failingUrl + " errorCode:" + errorCode);
        if (TenPayWebViewDialog.access$1100(this.dialog) != null) {
            TenPayWebViewDialog.access$1100(this.dialog).dismiss();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A load error reaches the listener's onUrlChanged with the error description, not a URL.
        if (TenPayWebViewDialog.access$1500(this.dialog) != null) {
            TenPayWebViewDialog.access$1500(this.dialog).onUrlChanged(description);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load, so a page with a certificate error is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.trace(TenPayWebViewDialog.access$1200(), "shouldOverrideUrlLoading", "shouldOverrideUrlLoading loading url " + url);
        // A URL starting with the access$1300 prefix ends the flow: loading stops, then
        // pay_result=0 goes to onCancel and anything else to onBackKeyHandled(false).
        if (url.startsWith(TenPayWebViewDialog.access$1300(this.dialog))) {
            if (TenPayWebViewDialog.access$1100(this.dialog) != null) {
                TenPayWebViewDialog.access$1100(this.dialog).dismiss();
                TenPayWebViewDialog.access$1400(this.dialog);
            }
            view.stopLoading();
            if (url.contains("pay_result=0")) {
                TenPayWebViewDialog.access$1500(this.dialog).onCancel();
            } else TenPayWebViewDialog.access$1500(this.dialog).onBackKeyHandled(false);
            return true;
        }
        // Any other URL loads as the WebView would.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
