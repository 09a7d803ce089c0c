/*
 * Stand-in for the game engine's launcher activity (the engine itself is a host and is not rebuilt here).
 * It does the game's part and nothing more: it reads typed lines from standard input and turns them
 * into calls on the channel layer's facade, printing each result it gets back. Commands: init, login,
 * switch, logout, pay AMOUNT PRODUCT (amount in fen, 0 lets the channel ask), role ID NAME LEVEL,
 * level N, foreground, background, exit, quit. As there is no touch screen here, the player works the
 * channels' and pay SDK's own screens by typing too: screen (prints the top window's texts and fields),
 * tap TEXT (clicks the view showing TEXT, spaces around it aside, or the button that screen shows as [TEXT];
 * a disabled one is not clicked), fill N TEXT (types TEXT into field N), back (the Back key).
 */
package net.mellalor.qysg2d;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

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
        } catch (IndexOutOfBoundsException e) {
            out.println("no such field: " + e.getMessage());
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
            case "screen":
                for (View view : views(topWindow())) {
                    if (view instanceof EditText) {
                        out.println("  field " + fields().indexOf(view) + ": " + ((EditText) view).getText()
                                + " (" + ((EditText) view).getHint() + ")");
                    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                        out.println("  " + ((TextView) view).getText());
                    } else if (view.isClickable() && view.getContentDescription() != null) {
                        out.println("  [" + view.getContentDescription() + "]"); // a button shown by its art alone
                    }
                }
                break;
            case "tap":
                String text = String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length));
                for (View view : views(topWindow())) {
                    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                            || view.isClickable() && text.equals(String.valueOf(view.getContentDescription()))) {
                        if (!tap(view)) {
                            out.println("not enabled: " + text);
                        }
                        return;
                    }
                }
                out.println("nothing shows: " + text);
                break;
            case "fill":
                fields().get(Integer.parseInt(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                View top = topWindow();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            default:
                out.println("unknown command: " + words[0]);
        }
    }

    /** The window on top: the last one added (a dialog over the activity, say). */
    private static View topWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** The shown views of a window, in drawing order. */
    private static List<View> views(View root) {
        List<View> views = new ArrayList<View>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (group.getChildAt(j).getVisibility() == View.VISIBLE) {
                        views.add(group.getChildAt(j));
                    }
                }
            }
        }
        return views;
    }

    private static List<EditText> fields() {
        List<EditText> fields = new ArrayList<EditText>();
        for (View view : views(topWindow())) {
            if (view instanceof EditText) {
                fields.add((EditText) view);
            }
        }
        return fields;
    }

    /** Clicks the view, or the first clickable view or list row holding it; false when that view is disabled. */
    private static boolean tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                if (v.isEnabled()) {
                    v.performClick();
                }
                return v.isEnabled();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return true;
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
