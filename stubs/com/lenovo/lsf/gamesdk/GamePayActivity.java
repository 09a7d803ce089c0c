/*
 * Stand-in for the Lenovo game SDK's pay activity (outside code, not had here), which hands the payment to this
 * project's own pay SDK. Its Intent's extras are the pay request: appid, waresid, price (fen), exorderno,
 * notifyurl, cpprivateinfo, and optionally quantity (default 1), appuserid, and initmode (when given,
 * PayProxy.init runs first with it: 0 or 1). It fills MyApplication from them, calls PayProxy.startpay, forwards
 * its lifecycle to PayProxy and answers its caller once: RESULT_OK with the extras code (1001 paid, 1003
 * cancelled, other codes failed), signValue and resultInfo, hands the same to LenovoGameApi.doPay's listener, then
 * finishes. Without init, startpay finishes it with no answer.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentenix.plat.MyApplication;
import com.fentenix.plat.PayProxy;
import com.fentenix.ui.FenteNixBaseActivity;

public class GamePayActivity extends FenteNixBaseActivity {
    private final PayProxy proxy = new PayProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        if (request.hasExtra("initmode")) {
            PayProxy.init(this, request.getStringExtra("appid"), number("initmode", 0));
        }
        MyApplication app = MyApplication.getInstance();
        if (request.hasExtra("appid")) {
            app.AppId = request.getStringExtra("appid");
        }
        app.WaresId = number("waresid", 0);
        app.price = number("price", 0);
        app.Quantity = number("quantity", 1);
        app.exOrderNo = request.getStringExtra("exorderno");
        app.notifyUrl = request.getStringExtra("notifyurl");
        app.cpPrivateInfo = request.getStringExtra("cpprivateinfo");
        app.mAppUserID = request.getStringExtra("appuserid");
        proxy.startpay(this, (code, signValue, resultInfo) -> {
            setResult(RESULT_OK, new Intent().putExtra("code", code).putExtra("signValue", signValue)
                    .putExtra("resultInfo", resultInfo));
            LenovoGameApi.payFinished(code, signValue, resultInfo);
            finish();
        });
    }

    /** A number extra, given as a number or as text. */
    private int number(String name, int otherwise) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(name);
        return value == null ? otherwise : Integer.parseInt(String.valueOf(value));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxy.onConfigurationChanged(newConfig);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return proxy.onCreateDialog(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return proxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        proxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    @Override
    protected void onPause() {
        proxy.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        proxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        proxy.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        proxy.onDestroy();
        super.onDestroy();
    }
}
