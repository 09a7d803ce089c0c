/*
 * Adapts SdkChannel to the Zhiyou SdkProxy singleton, with each SDK event passed to a small
 * listener object that reports back through this channel. init checks the local config and init
 * info before starting the SDK, and stores the callback the listeners use. onWindowChange forwards
 * the activity lifecycle and toggles the floating bar. The uid field gates queryOrderId, while the
 * report methods run on new threads without any user check.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.SdkChannel;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.MathUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.zhiyou.common.PayData;
import com.zhiyou.proxy.SdkProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiyouChannel implements SdkChannel {
    /**
     * Package-private; queryOrderId returns the text "null" while it is null or empty.
     */
    String uid = null;
    private String[] configData;
    /**
     * Static like the Jolo channel's, so every instance sees the time of the latest login call.
     */
    static long loginTime = 0;
    Activity activity;
    CommonSdkCallBack callback;

    @Override
    public void release(Activity context) {
        this.activity = context;
    }

    @Override
    public void init(Activity context, CommonSdkInitInfo initInfo,
                     CommonSdkCallBack callback) {
        this.activity = context;
        this.callback = callback;
        // Config is loaded before the init info check, but a null initInfo is reported first.
        configData = PhoneInfoUtil.getJODOData(this.activity);
        if (initInfo == null) {
            callback.initOnFinish("初始化失败,CommonSdkInitInfo为空", -1);
            return;
        }
        // A null or empty config array ends init with code -1 before SdkProxy is touched.
        if (configData == null || configData.length <= 0) {
            callback.initOnFinish("初始化失败,参数为空", -1);
            return;
        }
        // Success or failure is reported later by ZhiyouInitListener, not here.
        SdkProxy.getInstance().init(activity,
                new ZhiyouInitListener(this, callback));
    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;
        PhoneInfoUtil.isFirst=true;
        loginTime = System.currentTimeMillis();
        SdkProxy.getInstance().login(activity, null,
                new ZhiyouLoginListener(this, activity));
    }

    @Override
    public void onWindowChange(Activity context, boolean onForeground) {
        this.activity = context;
        if (SdkProxy.getInstance() != null) {
            if (onForeground) {
                SdkProxy.getInstance().onResume(context,
                        new ZhiyouResumeListener(this));
                // The bar is shown on resume only when the SDK already has a user id.
                if (!TextUtils.isEmpty(SdkProxy.getInstance().getUserData().getId())) {
                    SdkProxy.getInstance().showbar(context, true);
                }
            } else {
                // The bar is hidden before onPause is forwarded.
                SdkProxy.getInstance().showbar(context, false);
                SdkProxy.getInstance().onPause(context);
            }
        }
    }

    @Override
    public boolean handleExit(Activity context) {
        this.activity = context;
        SdkProxy.getInstance().onExit(context, new ZhiyouExitListener(this));
        // Returns true after handing exit to the SDK, even though isExitSupported returns false.
        return true;
    }

    @Override
    public boolean isExitSupported(Activity context) {
        this.activity = context;
        return false;
    }

    @Override
    public boolean isUserCenterSupported(Activity context) {
        this.activity = context;
        return false;
    }

    @Override
    public boolean logout(Activity context) {
        this.activity = context;
        if (SdkProxy.getInstance() != null) {
            SdkProxy.getInstance().logout(context);
        }
        return true;
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;
        // Switching just reruns login, which also resets isFirst and loginTime.
        login(activity, loginInfo);
    }

    @Override
    public String queryOrderId(CommonSdkChargeInfo chargeInfo,
                               Activity activity) {
        if (TextUtils.isEmpty(uid)) {
            return "null";
        }
        chargeInfo.setUid(uid);
        String result = ChannelDispatcher.getInstance(activity)
                .createOrder(chargeInfo, "huanliu");
        String orderId = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("order_id")) {
                    orderId = json.getString("order_id");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderId;
    }

    @Override
    public void reportLevel(int level) {
        Thread thread = new Thread(new ZhiyouLevelReportTask(this, level));
        thread.start();
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        this.activity = activity;
        String appName = PhoneInfoUtil.getAppName(activity);
        // game currency: amount / 100 * rate
        int money = (int) MathUtil.multiply(
                MathUtil.divide(chargeInfo.getAmount(), 100),
                chargeInfo.getRate());
        // As with the Jolo channel, an amount of 600 at rate 10 gives money 60, which is used both
        // in the name and as the goods count.
        String productDes = money + "" + chargeInfo.getProductName();
        String gameId = PhoneInfoUtil.getAssetsPropertiesData(
                this.activity, "shzy_config.properties", "GAMEID");
        PayData payData = new PayData();
        payData.setAppName(appName);
        payData.setAppNickName(chargeInfo.getRoleName() + "");
        payData.setCustomTradeNum(chargeInfo.getOrderId());
        payData.setProductId(chargeInfo.getProductId());
        payData.setProductName(productDes);
        payData.setMoneyAmount(chargeInfo.getAmount() + "");
        payData.setGoodsNum(money + "");
        payData.setExchangeRate(chargeInfo.getRate() + "");
        payData.setMoneyUnit(chargeInfo.getProductName());
        payData.setSubChannel("100");
        payData.setServerId(chargeInfo.getServerId());
        // The extra field joins the GAMEID read from the properties asset and the game order id
        // with "||", for example G1||A42.
        String ext = gameId + "||" + chargeInfo.getOrderId();
        payData.setAppExt1(ext);
        SdkProxy.getInstance().pay(activity, payData,
                new ZhiyouPayListener(this));
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        Thread thread = new Thread(new ZhiyouExtendDataTask(this, extendData, activity));
        thread.start();

    }

    /**
     * Static, so it forwards onStop without needing a channel instance or stored activity.
     */
    public static void stop(Activity context) {
        SdkProxy.getInstance().onStop(context);
    }
}
