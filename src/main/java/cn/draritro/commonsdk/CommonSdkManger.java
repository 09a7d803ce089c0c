package cn.draritro.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.SdkChannel;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to the channel SDK layer: it creates the one channel adapter that the settings
 * name (PhoneInfoUtil.getChannel) and hands every game call to it.
 */
public class CommonSdkManger {

    /** Channel tag to adapter class, created by name so that a build needs only its channel's SDK. */
    private static final Map<String, String> CHANNELS = new HashMap<String, String>();

    static {
        CHANNELS.put("linyou", "cn.draritro.commonsdk.adapter.SandglassSdkAdapter");
        CHANNELS.put("yaowanqq", "cn.draritro.commonsdk.adapter.TencentSdk");
        CHANNELS.put("jolo", "cn.draritro.commonsdk.adapter.JoloChannel");
        CHANNELS.put("lenovo", "cn.draritro.commonsdk.adapter.LenovoChannel");
        CHANNELS.put("huanliu", "cn.draritro.commonsdk.adapter.ZhiyouChannel");
    }

    private static CommonSdkManger instance;

    private Context baseContext;
    private Application application;
    private SdkChannel channel;
    private CommonSdkCallBack callBack;

    public static synchronized CommonSdkManger getInstance() {
        if (instance == null) {
            instance = new CommonSdkManger();
        }
        return instance;
    }

    /**
     * Called from Application.attachBaseContext (the main thread, which the adapters' handlers
     * need), before the application has its own context: creates the channel adapter.
     */
    public void initPluginInAppcation(Context base) {
        this.baseContext = base;
        String tag = PhoneInfoUtil.getChannel(base);
        channel = null;
        try {
            if (!CHANNELS.containsKey(tag)) {
                throw new ClassNotFoundException("unknown channel");
            }
            channel = (SdkChannel) Class.forName(CHANNELS.get(tag)).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            LogUtil.log("no adapter for channel " + tag + ": " + e);
        }
    }

    /** Called from Application.onCreate. */
    public void initGamesApi(Application app) {
        this.application = app;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    public Application getApplication() {
        return application;
    }

    /** Every later result of the channel goes to callBack. */
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        this.callBack = callBack;
        if (channel == null) {
            callBack.initOnFinish("初始化失败,渠道不可用", -1);
            return;
        }
        channel.init(activity, initInfo, callBack);
    }

    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        channel.login(activity, loginInfo);
    }

    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        channel.switchAccount(activity, loginInfo);
    }

    /** True when the channel reports the logout itself. */
    public boolean logout(Activity activity) {
        return channel.logout(activity);
    }

    /**
     * Creates the order on a worker thread, then pays it on the UI thread with its order id; an
     * order refused ("null": nobody logged in) or not given (null) is reported as a failed payment.
     */
    public void pay(final Activity activity, final CommonSdkChargeInfo chargeInfo) {
        new Thread(() -> {
            String orderId = channel.queryOrderId(chargeInfo, activity);
            if (orderId == null || "null".equals(orderId)) {
                activity.runOnUiThread(() -> CallbackUtil.notifyPayResult(callBack, -2));
                return;
            }
            chargeInfo.setOrderId(orderId);
            activity.runOnUiThread(() -> channel.pay(activity, chargeInfo));
        }, "commonsdk-order").start();
    }

    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        channel.submitExtendData(activity, extendData);
    }

    public void reportLevel(int level) {
        channel.reportLevel(level);
    }

    /** The game came to the foreground (true) or went to the background (false). */
    public void onWindowChange(Activity activity, boolean onForeground) {
        channel.onWindowChange(activity, onForeground);
    }

    public boolean isExitSupported(Activity activity) {
        return channel.isExitSupported(activity);
    }

    /** True when the channel shows its own exit and reports it through exitViewOnFinish. */
    public boolean handleExit(Activity activity) {
        return channel.handleExit(activity);
    }

    public boolean isUserCenterSupported(Activity activity) {
        return channel.isUserCenterSupported(activity);
    }

    public void setDebugMode(boolean debug) {
        channel.setDebugMode(debug);
    }

    public void release(Activity activity) {
        channel.release(activity);
    }
}
