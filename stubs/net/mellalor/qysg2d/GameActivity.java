/*
 * Stand-in for the game engine's launcher activity (the engine itself is a host and is not rebuilt here).
 * It does the game's part and nothing more: it reads typed lines from standard input and turns them
 * into calls on the channel layer's facade, printing each result it gets back. Commands: init, login,
 * switch, logout, pay AMOUNT PRODUCT (amount in fen, 0 lets the channel ask), role ID NAME LEVEL,
 * level N, foreground, background, exit, quit.
 */
package net.mellalor.qysg2d;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

public class GameActivity extends Activity implements CommonSdkCallBack {

    private final CommonSdkManger sdk = CommonSdkManger.getInstance();

    private final PrintStream out = System.out;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(this::readLines, "game-input");
        reader.setDaemon(true);
        reader.start();
        sdk.init(this, new CommonSdkInitInfo(), this);
        prompt();
    }

    @Override
    protected void onDestroy() {
        sdk.release(this);
        super.onDestroy();
    }

    private void readLines() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                final String command = line.trim();
                handler.post(() -> onCommand(command));
                if (command.equals("quit")) {
                    return;
                }
            }
        } catch (IOException e) {
            out.println("input: " + e);
        }
        handler.post(this::finish);
    }

    /** Handles one typed line on the UI thread. */
    void onCommand(String line) {
        try {
            runCommand(line.split("\\s+"));
        } catch (NumberFormatException e) {
            out.println("not a number: " + e.getMessage());
        }
        if (!isFinishing()) {
            prompt();
        }
    }

    private void runCommand(String[] words) {
        switch (words[0]) {
            case "":
                break;
            case "quit":
                finish();
                break;
            case "init":
                sdk.init(this, new CommonSdkInitInfo(), this);
                break;
            case "login":
                sdk.login(this, new CommonSdkLoginInfo());
                break;
            case "switch":
                sdk.switchAccount(this, new CommonSdkLoginInfo());
                break;
            case "logout":
                out.println("logout handled by channel: " + sdk.logout(this));
                break;
            case "pay":
                if (words.length < 3) {
                    out.println("usage: pay AMOUNT PRODUCT");
                    break;
                }
                CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
                charge.setAmount(Integer.parseInt(words[1]));
                charge.setProductId(words[2]);
                charge.setProductName(words[2]);
                charge.setRate(10);
                charge.setServerId("s1");
                charge.setRoleName("player");
                charge.setCallBackInfo("s1|" + words[2]);
                sdk.pay(this, charge);
                break;
            case "role":
                if (words.length < 4) {
                    out.println("usage: role ID NAME LEVEL");
                    break;
                }
                CommonSdkExtendData role = new CommonSdkExtendData();
                role.setRoleId(words[1]);
                role.setRoleName(words[2]);
                role.setRoleLevel(words[3]);
                role.setServceId("s1");
                role.setServceName("S1");
                sdk.submitExtendData(this, role);
                break;
            case "level":
                if (words.length < 2) {
                    out.println("usage: level N");
                    break;
                }
                sdk.reportLevel(Integer.parseInt(words[1]));
                break;
            case "foreground":
            case "background":
                sdk.onWindowChange(this, words[0].equals("foreground"));
                break;
            case "exit":
                if (!sdk.handleExit(this)) {
                    finish(); // the game's own exit
                }
                break;
            default:
                out.println("unknown command: " + words[0]);
        }
    }

    private void result(String name, String msg, int code) {
        out.println(name + " " + code + " " + msg);
        prompt();
    }

    @Override
    public void initOnFinish(String msg, int code) {
        result("initOnFinish", msg, code);
    }

    @Override
    public void loginOnFinish(String msg, int code) {
        result("loginOnFinish", msg, code);
    }

    @Override
    public void logoutOnFinish(String msg, int code) {
        result("logoutOnFinish", msg, code);
    }

    @Override
    public void exitViewOnFinish(String msg, int code) {
        result("exitViewOnFinish", msg, code);
        if (code == 0) {
            finish();
        }
    }

    @Override
    public void ReloginOnFinish(String msg, int code) {
        result("ReloginOnFinish", msg, code);
    }

    @Override
    public void payOnFinish(String msg, int code) {
        result("payOnFinish", msg, code);
    }

    private void prompt() {
        out.print("> ");
        out.flush();
    }
}
