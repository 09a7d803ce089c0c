/*
 * Adapts the generic SdkChannel interface to JoloSDK. init registers the account and pay listeners
 * and stores the activity and callback they report through, so it must run before login or pay.
 * The signed-in user lives in the static currentUser, set by JoloAccountListener and cleared by
 * switchAccount. queryOrderId, pay, reportLevel and submitExtendData all depend on that user, and
 * the report methods send on background threads.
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
import cn.draritro.commonsdk.entry.JoloUserInfo;
import cn.draritro.commonsdk.entry.Order;
import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.MathUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.SignUtil;

import com.jolo.account.Jolo;
import com.jolo.jolopay.JoloPay;
import com.jolo.sdk.JoloSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class JoloChannel implements SdkChannel {
    Activity activity;
    CommonSdkCallBack callback;
    /**
     * Static, so it is shared by every JoloChannel instance and survives the channel object; null
     * means no user has signed in since start or the last switchAccount.
     */
    public static JoloUserInfo currentUser;
    static long loginTime=0;
    int pendingState = 0;
    /**
     * Both listeners are built with this instance so their results reach the callback stored by
     * init.
     */
    private Jolo.onAccountResult accountListener = new JoloAccountListener(this);
    private JoloPay.onPayResult payListener = new JoloPayListener(this);

    @Override
    public void release(Activity activity) {
        // The activity argument is ignored; only the global SDK state is released.
        JoloSDK.releaseJoloSDK();
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo,
                     final CommonSdkCallBack callback) {
        this.activity = activity;
        // The callback is stored before the app id check, so even a failed init leaves it set for
        // later notifications.
        this.callback = callback;
        String appId = PhoneInfoUtil.getAppIdString(activity);
        if (TextUtils.isEmpty(appId)) {
            // An empty app id ends init with code -1 and JoloSDK is never initialised or given the
            // listeners.
            callback.initOnFinish("初始化失败", -1);
            return;
        }
        JoloSDK.initJoloSDK(this.activity,
                PhoneInfoUtil.getAppIdString(activity));
        JoloSDK.initCallBack(accountListener, payListener);
        callback.initOnFinish("初始化成功", 0);

        return;

    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;
        // login does not call a JoloSDK login method; it marks first login, records the start time
        // in the static loginTime, and calls logoff, while the user itself is set only when
        // accountListener receives a result.
        PhoneInfoUtil.isFirst=true;
        loginTime = System.currentTimeMillis();
        JoloSDK.logoff(activity);
    }


    void notifyLoginFailed() {
        CallbackUtil.notifyLoginResult(activity, callback, -1);
    }

    @Override
    public void onWindowChange(Activity context, boolean onForeground) {

    }

    @Override
    public boolean handleExit(Activity context) {
        this.activity = context;
        return false;
    }

    @Override
    public boolean isUserCenterSupported(Activity context) {
        return false;
    }

    @Override
    public boolean logout(Activity activity) {
        return false;
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        this.activity = activity;
        // Clearing the user first makes queryOrderId and the report methods refuse work until a
        // new account result arrives.
        currentUser = null;
        JoloSDK.logoff(this.activity);
    }

    @Override
    public String queryOrderId(CommonSdkChargeInfo chargeInfo, Activity activity) {
        // With no user or an empty user id the text "null" is returned, not a null reference.
        if (currentUser == null) {
            return "null";
        }
        if (TextUtils.isEmpty(currentUser.getUserId())) {
            return "null";
        }
        if (!TextUtils.isEmpty(currentUser.getUserId())) {
            chargeInfo.setUid(currentUser.getUserId());
            // The server reply is expected to be JSON; an empty reply, one without order_id, or a
            // JSONException all end in a null return.
            String result = ChannelDispatcher.getInstance(activity).createOrder(chargeInfo, "jolo");
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.has("order_id")) {
                        return json.getString("order_id");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    @Override
    public void reportLevel(int level) {
        if (currentUser == null) {
            return;
        }
        // Each call starts a new thread running JoloLevelReportTask, so level reports never block
        // the caller.
        Thread thread = new Thread(new JoloLevelReportTask(this, level));
        thread.start();
    }

    @Override
    public void pay(Activity activity, final CommonSdkChargeInfo chargeInfo) {

        this.activity = activity;
        // game currency: amount / 100 * rate
        int money = (int) MathUtil.multiply(
                MathUtil.divide(chargeInfo.getAmount(), 100),
                chargeInfo.getRate());
        // With an amount of 600 and a rate of 10 the formula gives 60, and the int cast drops any
        // fraction, so the description is "60" followed by the product name.
        final String productDes = money + "" + chargeInfo.getProductName();
        Order order = new Order();
        order.setGameCode(PhoneInfoUtil.getAppIdString(activity));
        order.setGameName(PhoneInfoUtil.getGameName(activity));
        order.setGameOrderid(chargeInfo.getOrderId());
        order.setNotifyUrl("http://notify.example/platform_api/?channel=jolo&ac=notify");
        order.setAmount(chargeInfo.getAmount() + "");
        order.setProductDes(productDes);
        order.setProductName(productDes);
        // The amount is parsed as a Float, so an amount printing as 600 gives the product id
        // No600.0.
        order.setProductID("No" + Float.valueOf(chargeInfo.getAmount() + ""));
        // currentUser is read here without a check, so pay relies on an earlier successful account
        // result.
        order.setSession(currentUser.getSession());
        order.setUsercode(currentUser.getUserId());
        String orderStr = order.toJsonOrder();

        // The JSON order text is signed with the app key, and the same text and signature go to
        // startPay.
        String sign = SignUtil.sign(orderStr,
                PhoneInfoUtil.getAppkey(activity));
        JoloSDK.startPay(this.activity, orderStr, sign);

    }

    @Override
    public boolean isExitSupported(Activity context) {
        return false;
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Extend data is sent only for a signed-in user with a non-empty id, on a new thread.
        if (currentUser == null) {
            return;
        }
        if (TextUtils.isEmpty(currentUser.getUserId())) {
            return;
        }
        Thread thread = new Thread(new JoloExtendDataTask(this, activity,
                extendData));
        thread.start();
    }
}
