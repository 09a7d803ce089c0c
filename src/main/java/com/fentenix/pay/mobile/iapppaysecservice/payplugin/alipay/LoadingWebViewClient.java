/*
 * Watches a LoadingWebDialog's WebView. It shows the dialog's loading indicator while a page loads
 * and hides it when the page finishes or fails. Navigation to the dialog's notify URL becomes a
 * pay result for its listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

class LoadingWebViewClient extends WebViewClient {
	final LoadingWebDialog dialog;

	LoadingWebViewClient(LoadingWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The loading dialog may be null, so every callback checks it before use.
		if (LoadingWebDialog.getLoadingDialog(dialog) != null)
			LoadingWebDialog.getLoadingDialog(dialog).dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (LoadingWebDialog.getLoadingDialog(dialog) != null)
			LoadingWebDialog.getLoadingDialog(dialog).show();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (LoadingWebDialog.getLoadingDialog(dialog) != null)
			LoadingWebDialog.getLoadingDialog(dialog).dismiss();
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The error description is passed to onPayError.
		if (LoadingWebDialog.getResultListener(dialog) != null)
			LoadingWebDialog.getResultListener(dialog).onPayError(description);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Any SSL error cancels the load, so the page is not shown.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log("loading url " + url);
		String notifyUrl = LoadingWebDialog.getNotifyUrl(dialog);
		// This is a prefix match; a URL containing "result=success" counts as paid, and anything
		// else, such as "?result=fail", goes to onBackPressed(false).
		if (url.startsWith(notifyUrl)) {
			if (LoadingWebDialog.getLoadingDialog(dialog) != null) {
				LoadingWebDialog.getLoadingDialog(dialog).dismiss();
				LoadingWebDialog.onPayReturned(dialog);
			}
			view.stopLoading();
			if (url.contains("result=success"))
				LoadingWebDialog.getResultListener(dialog).onPayFinished();
			else
				LoadingWebDialog.getResultListener(dialog).onBackPressed(false);
		}
		// After stopLoading, the method still returns the base class's answer.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
