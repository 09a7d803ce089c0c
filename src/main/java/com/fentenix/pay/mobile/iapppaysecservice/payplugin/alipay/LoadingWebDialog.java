/*
 * Shows the payment gateway page in a JavaScript-enabled WebView and reports the outcome through
 * PayResultListener. The creator passes the request URL, then sets the listener and return URL
 * before show(). show() runs onCreate, which builds the layout, starts loading the request URL and
 * attaches a LoadingWebViewClient built on this dialog. Package-level static accessors expose the
 * spinner, return URL and listener, and onPayReturned dismisses the dialog. The back key walks the
 * page history first and, on the first page, reports a confirmed back press.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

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

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.util.UiUtils;

public class LoadingWebDialog extends Dialog {
    static final String TAG;
    private Activity activity;
    ProgressDialog loadingDialog;
    private WebView webView;
    private String requestUrl;
    /**
     * Return URL: setUrl replaces the constructor's default, and getNotifyUrl exposes it within
     * the package.
     */
    String url;
    /**
     * May stay null; onKeyDown checks it before reporting a back press.
     */
    PayResultListener resultListener;

    /**
     * Only stores its arguments; nothing is built or loaded until show() runs onCreate.
     */
    public LoadingWebDialog(Activity context, String requestUrl) {
        super(context);
        this.url = "http://www.paygate.example/";
        this.activity = context;
        this.requestUrl = requestUrl;
    }

    public final void setResultListener(PayResultListener payResultListener) {
        this.resultListener = payResultListener;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int margin;
        int matchParent = FrameLayout.LayoutParams.MATCH_PARENT;
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before addContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One set of match-parent params with a 10 dp margin on each side serves both the
        // RelativeLayout and addContentView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(matchParent, matchParent);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        margin = UiUtils.dpToPx(10.0f, this.activity);
        layoutParams.setMargins(margin, margin, margin, margin);
        relativeLayout.setLayoutParams(layoutParams);
        this.webView = new WebView(this.activity);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setLayoutParams(new FrameLayout.LayoutParams(matchParent, matchParent));
        relativeLayout.addView(this.webView);
        addContentView(relativeLayout, layoutParams);
        // Loading starts here, before the cache mode and the web client are set below.
        this.webView.loadUrl(this.requestUrl);
        // LOAD_NO_CACHE: gateway pages are never served from the cache.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The spinner is created only once and kept in the field; this dialog's own code never
        // shows it.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this.activity);
            this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ResourceUtil.init(this.activity);
            this.loadingDialog.setMessage(ResourceUtil.getString("pay_tenpay_loading", new Object[0]));
            this.loadingDialog.setIndeterminate(false);
            this.loadingDialog.setCancelable(false);
        }
        // Set last, after loadUrl; the client receives this dialog as its argument.
        this.webView.setWebViewClient(new LoadingWebViewClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("onKeyDown curr url:" + this.webView.getUrl());
        // Back first walks the page history. Only on the first page does it
        // report onBackPressed(true) and fall through to the dialog's default handling. Other keys
        // go straight to super.
        if (this.webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            this.webView.goBack();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.resultListener != null) {
                    // This dialog always passes true here, so a listener's unconfirmed branch is
                    // not reached from this call.
                    this.resultListener.onBackPressed(true);
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back key after a history step, so the dialog stays open.
        return true;
    }

    static {
        TAG = LoadingWebDialog.class.getSimpleName();
    }

    static ProgressDialog getLoadingDialog(LoadingWebDialog dialog) {
        return dialog.loadingDialog;
    }

    static String getNotifyUrl(LoadingWebDialog dialog) {
        return dialog.url;
    }

    /** The return URL is reached: the page is done with. */
    static void onPayReturned(LoadingWebDialog dialog) {
        dialog.dismiss();
    }

    static PayResultListener getResultListener(LoadingWebDialog dialog) {
        return dialog.resultListener;
    }

    /**
     * Callbacks from the payment page to the dialog's owner: finish, an error with a code, and a
     * back press with a confirm flag.
     */
    public interface PayResultListener {
        void onBackPressed(boolean z);

        void onPayError(String str);

        void onPayFinished();
    }
}
