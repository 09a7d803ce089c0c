/*
 * Implements SdkChannel on top of the SGGameProxy SDK and keeps the current activity, callback and
 * keys in fields that the helper classes in this package read. init configures the SDK and
 * registers UserListener. login then starts an SDK login, and UserListener hands its token to
 * AccountVerifyTask, which sets the static userId and reports through the LoginResultHandler held
 * in handler. queryOrderId and submitExtendData need that userId, and pay chooses the fixed or
 * unfixed SDK payment by amount. Most entry points first store the activity they receive, so later
 * callbacks use the most recent one.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.SdkChannel;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.SdkHelper;

import com.sandglass.game.SGGameProxy;
import com.sandglass.game.interf.SGUserListenerInf;
import com.sandglass.game.model.SGGameConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SandglassSdkAdapter implements SdkChannel {

    private final String channel = "linyou";
    Activity activity;
    private String appId = "";
    /**
     * Read from the app in init; it becomes the SDK sign key, and AccountVerifyTask appends it to
     * the token before signing.
     */
    String appKey = "";
    static SdkHelper helper = null;
    CommonSdkCallBack callBack;
    /**
     * Created together with the adapter, so it binds to the looper of the thread that constructs
     * the adapter; AccountVerifyTask posts login outcomes here.
     */
    Handler handler = new LoginResultHandler(this);
    String loginUrl = "";
    /**
     * Shared by AccountVerifyTask and VerifyTimeoutRunnable; whichever runs first cancels it, and
     * each checks isShowing first.
     */
    Dialog loadingDialog;

    /**
     * ExtendDataSubmitRunnable subtracts this from the current time to get the seconds it sends as
     * createTime.
     */
    static long startTime = 0L;

    private SGUserListenerInf userListener = new UserListener(this);// 设置用户监听
    /**
     * Set only after the server accepts the login token. queryOrderId and submitExtendData treat
     * an empty value as not logged in.
     */
    static String userId;

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo,
                     final CommonSdkCallBack callBack) {


        this.activity = activity;
        this.callBack = callBack;
        // 做初始化操作
        appId = PhoneInfoUtil.getAppIdString(this.activity);

        appKey = PhoneInfoUtil.getAppkey(this.activity);

        // 登录验证的url
        loginUrl = "https://login.channel.example/api/index";

        // appId and appKey are read above because this config passes them as the product code and
        // the sign key.
        SGGameConfig config = new SGGameConfig();
        config.setDebugState(true); // 设置是否开启SDK调试
        config.setLocation("test"); // 设置游戏所在地 根据厂商要求填写
        config.setorientation(2);// 设置屏幕方向

        config.setAdvertiseId(""); // 设置计费点，默认值为空
        config.setProductId(appId); // 设置产品代码
        config.setSignKey(appKey); // 设置签名秘钥
        config.setChannelParameter(new Bundle()); // 设置渠道参数 用于传出

        SGGameProxy.instance().initWithConfig(this.activity,
                config, new InitResultCallback(this));
        // The user listener is registered here, before login can run, so onLogin results reach
        // UserListener.
        SGGameProxy.instance().setUserListener(this.activity, userListener);
        // 配置上下文
        SGGameProxy.instance().applicationInit(this.activity);
        SGGameProxy.instance().onCreate(this.activity);
    }

    @Override
    public void onWindowChange(Activity activity, boolean visible) {
        // 做显示或隐藏悬浮窗操作
        this.activity = activity;

        // Showing the window resumes the SDK and shows the float menu, while hiding it stops the
        // SDK and hides the menu.
        if (visible) {
            SGGameProxy.instance().showFloatMenu(this.activity);
            SGGameProxy.instance().onResume(this.activity);
        } else {
            SGGameProxy.instance().hideFloatMenu(this.activity);
            SGGameProxy.instance().onStop(this.activity);
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        // 不做操作
    }

    @Override
    public boolean isExitSupported(Activity activity) {
        this.activity = activity;

        // Always returns false; handleExit still runs the SDK exit.
        return false;// 检测该平台是否有退出框
    }

    @Override
    public boolean handleExit(Activity activity) {
        this.activity = activity;
        // The exit result reaches the game through ExitCallback, and true is returned whatever the
        // SDK does.
        SGGameProxy.instance().exit(activity, new ExitCallback(this));// 当该渠道没有退出框时，调用退出
        return true;
    }

    @Override
    public boolean isUserCenterSupported(Activity activity) {
        this.activity = activity;

        return false;// 检测该平台是否能够切换账号
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;

        SGGameProxy.instance().changeAccount(this.activity, null);
    }

    @Override
    public boolean logout(Activity activity) {
        this.activity = activity;

        SGGameProxy.instance().logout(this.activity, null);
        // Always returns false after it requests the SDK logout.
        return false; // 注销信息
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;

        // The SDK reports the outcome through the UserListener registered in init, which starts
        // AccountVerifyTask on success.
        SGGameProxy.instance().login(activity, null);// 调用用户登录
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        this.activity = activity;
        final int amount = chargeInfo.getAmount();
        // An amount of 0 selects the unfixed-price payment, and any other amount, negative ones
        // included, goes to payFixed.
        if (amount == 0) { // 不固定价格
            // 游戏方调用不固定计费
            payUnfixed(chargeInfo);
        } else {
            // 固定计费
            payFixed(chargeInfo);
        }
    }

    @Override
    public String queryOrderId(CommonSdkChargeInfo chargeInfo, Activity context) {
        String orderId = null;
        this.activity = context;
        LogUtil.log(userId);
        // Without a verified login this returns the literal string "null", not a null reference. A
        // failed order request, or a reply without order_id, returns null.
        if (TextUtils.isEmpty(userId)) {
            return "null";
        }
        chargeInfo.setUid(userId);
        String returnedData = ChannelDispatcher
                .getInstance(context).createOrder(chargeInfo,
                        channel);
        try {
            if (!TextUtils.isEmpty(returnedData)) {
                JSONObject jsonObject = new JSONObject(returnedData);
                if (jsonObject.has("order_id")) {
                    orderId = jsonObject.getString("order_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderId;
    }

    @Override
    public void reportLevel(int level) {

    }

    @Override
    public void release(Activity activity) {
        this.activity = activity;
        SGGameProxy.instance().onDestroy(this.activity);// 处理onDestroy事件
    }

    @Override
    public void submitExtendData(final Activity activity, final CommonSdkExtendData extendData) {
        this.activity = activity;
        // Before login nothing is sent, either to the server or to the SDK.
        if (TextUtils.isEmpty(userId)) { // 判断是否已登录
            return;
        }
        // The server submission runs on its own thread while the SDK submission below runs on the
        // caller's thread, so the order between the two is not fixed.
        new Thread(new ExtendDataSubmitRunnable(this, activity, extendData)).start();

        HashMap<String, String> extendMap = new HashMap<String, String>();
        // zoneId and zoneName are filled from the server id and server name in the extend data.
        extendMap.put("roleId", extendData.getRoleId());
        extendMap.put("roleName", extendData.getRoleName());
        extendMap.put("roleLevel", extendData.getRoleLevel());
        extendMap.put("zoneId", extendData.getServceId());
        extendMap.put("zoneName", extendData.getServceName());
        SGGameProxy.instance().submitExtendData(this.activity,
                extendMap);
    }

    /**
     * AccountVerifyTask calls this after a successful verification; ServerInitCallback only toasts
     * the result.
     */
    public void initServer() {
        SGGameProxy.instance().initServer(this.activity, "s1",
                new ServerInitCallback(this));
    }

    /**
     * Sends fixed role values to the SDK; RoleOptToastCallback shows the result as a toast.
     */
    public static void createRole(Activity activity, CommonSdkExtendData extendData) {
        SGGameProxy.instance().createRole(activity, "123", "desccc",
                "extdesccc", new RoleOptToastCallback(activity));
    }

    public static void upgradeRole(Activity activity, CommonSdkExtendData extendData) {
        SGGameProxy.instance().upgradeRole(activity, "123", "23",
                "desc", "extendStr", new RoleOptToastCallback(activity));

    }

    /**
     * The outcome reaches the game through FixedPayCallback as code 0 on success or -2 otherwise.
     */
    public void payFixed(CommonSdkChargeInfo chargeInfo) {
        SGGameProxy.instance().payFixed(activity,
                chargeInfo.getProductName(), chargeInfo.getProductId(),
                chargeInfo.getAmount(), 1, chargeInfo.getCallBackInfo(),
                new FixedPayCallback(this));
    }


    /**
     * pay calls this when the amount is 0, so the SDK receives an amount of 0 from that path; the
     * outcome arrives through UnfixedPayCallback.
     */
    public void payUnfixed(CommonSdkChargeInfo chargeInfo) {
        SGGameProxy.instance().payUnFixed(activity,
                chargeInfo.getProductName(), chargeInfo.getProductId(),
                chargeInfo.getAmount(), 1, chargeInfo.getCallBackInfo(),
                new UnfixedPayCallback(this));
    }
}
