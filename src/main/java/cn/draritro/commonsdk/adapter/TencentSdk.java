/*
 * Adapts Tencent MSDK login and Unipay payment to the SdkChannel interface. init must run first:
 * it stores the activity and callback, creates qqUser, initialises MSDK and the pay API, and
 * registers LoginObserver. login shows a dialog whose buttons start MSDK login; LoginObserver then
 * fills the static qqUser and platformId that queryOrderId, submitExtendData and pay read. Pay
 * outcomes arrive through payCallback.
 */
package cn.draritro.commonsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.ChannelDispatcher;
import cn.draritro.commonsdk.api.SdkChannel;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.entry.QQuserInfo;
import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.LoginDialog;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentSdk implements SdkChannel {
    /**
     * Set by init; LoginObserver uses it for toasts and the login success call, and
     * notifyLoginResult passes it on.
     */
    Activity activity;
    CommonSdkCallBack callBack;
    /**
     * rate and orderId are copied from the charge info on each pay call.
     */
    int rate;
    int errorCode=-100;
    /**
     * Created once by init, so pay depends on init having got past its parameter check.
     */
    private UnipayPlugAPI payApi=null;
    /**
     * Holds the last dialog shown by login, so login can tell whether one is still on screen.
     */
    private LoginDialog loginDialog;
    String orderId;
    String env = "online";// 当前环境
    /**
     * CallbackHandler uses Handler's no-argument constructor, so it runs on the Looper of the
     * thread that creates this object.
     */
    Handler  handler = new CallbackHandler(this);
    /**
     * init reads entries 0 to 3 as QQ app id, QQ app key, WeChat app id and WeChat app key.
     */
    private String[] qqGameData;

    /**
     * These are static, so they can be called without an instance; each forwards to the matching
     * WGPlatform call.
     */
    public static void onPause() {
        WGPlatform.onPause();
    }
    public static void handleCallback(Intent intent) {
        WGPlatform.handleCallback(intent);
    }

    public static void onResume() {
        WGPlatform.onResume();
    }

    public static void destroySdk(Activity activity) {
        WGPlatform.onDestory(activity);
    }

    @Override
    public void release(Activity activity) {
        destroySdk(activity);
    }

    @Override
    public void setDebugMode(boolean debug) {
        
    }

    @Override
    public boolean handleExit(Activity activity) {
        return false;
    }

    @Override
    public boolean isUserCenterSupported(Activity activity) {
        return false;
    }

    @Override
    public boolean isExitSupported(Activity activity) {
        return false;
    }

    @Override
    public String queryOrderId(CommonSdkChargeInfo chargeInfo, Activity activity) {
        String orderid=null;
        if(qqUser!=null&&!TextUtils.isEmpty(qqUser.openid)){
            chargeInfo.setUid(qqUser.openid);
        }else{
            LogUtil.log("订单号为空");
            return "null";
        }
        ChannelDispatcher manager = ChannelDispatcher.getInstance(activity);
        String json = manager.createOrder(chargeInfo, "yaowanqq");
        LogUtil.log("jsonuser==="+json);
        try {
            if(!TextUtils.isEmpty(json)){
                JSONObject object=new JSONObject(json);
                if(object.has("order_id")){
                    orderid=object.getString("order_id");
                }
            }else{
                LogUtil.log("kong");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderid;
    }

    @Override
    public void reportLevel(int level) {
        // Each call starts its own thread, so the caller does not wait for the report.
        new Thread(new TencentLevelReportTask(this, level)).start();
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo info) {
        rate=info.getRate();
        orderId=info.getOrderId();
        // The icon comes from a drawable named pay_icon and is sent as PNG bytes together with its
        // resource id.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("pay_icon", "drawable", activity.getPackageName()));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos); // 将输出流关联上bmp
        byte[] iconData = baos.toByteArray();

        UnipayGameRequest unipayRequest = new UnipayGameRequest();
        unipayRequest.offerId =  String.valueOf(PhoneInfoUtil.getAppId(activity));
        // openId and openKey come from the login, so pay needs a successful LoginObserver call
        // first.
        unipayRequest.openId = qqUser.uid;
        unipayRequest.openKey = qqUser.payToken;

        // Session fields are set only for QQ and WeChat; any other platformId leaves them unset.
        if (platformId == WeGame.QQPLATID) {
            unipayRequest.sessionId = "openid";
            unipayRequest.sessionType = "kp_actoken";
        }
        else if (platformId == WeGame.WXPLATID) {
            unipayRequest.sessionId = "hy_gameid";
            unipayRequest.sessionType = "wc_actoken";
        }
        unipayRequest.zoneId = PhoneInfoUtil.getServerId(activity);
        unipayRequest.pf = qqUser.pf;
        unipayRequest.pfKey = qqUser.pkey;
        unipayRequest.acctType = "common";
        // The value is amount (in fen) times rate over 100, e.g. amount 1000 with rate 10 gives
        // 100 and amount 150 gives 15. amount/100 decides below whether the player may edit the
        // amount: only when it is under 1.
        unipayRequest.saveValue = ((info.getAmount()*info.getRate())/100)+"";
        if (info.getAmount()/100 < 1)
        {
            unipayRequest.isCanChange = true;
        }
        else
        {
            unipayRequest.isCanChange = false;
        }

        unipayRequest.resData = iconData;
        unipayRequest.resId = activity.getResources().getIdentifier("pay_icon", "drawable", activity.getPackageName());
        payApi.LaunchPay(unipayRequest, payCallback);
    }

    /**
     * 米大师支付回调
     */
    IUnipayServiceCallBackPro.Stub payCallback = new PayCallbackImpl(this);

    @Override
    public void onWindowChange(Activity activity, boolean onForeground) {
        
    }

    /**
     * Static and shared by all instances; stays ePlatform_None until a login succeeds.
     */
    static int platformId = EPlatform.ePlatform_None.val();
    /**
     * Null until init passes its parameter check; each such init replaces it and drops earlier
     * login data.
     */
    static QQuserInfo qqUser;

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Skipped when no user is logged in; otherwise the data is sent on a new thread.
        if(qqUser!=null&&!TextUtils.isEmpty(qqUser.openid)){
        	new Thread(new TencentExtendDataTask(this, activity, extendData)).start();
        }
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
        this.activity=activity;
        this.callBack=callBack;
        qqGameData = PhoneInfoUtil.getQQGameData(activity);
        // This returns before qqUser is created, so queryOrderId and submitExtendData treat the
        // user as logged out.
        if(qqGameData==null||PhoneInfoUtil.getAppId(activity)==0){
            callBack.initOnFinish("初始化失败 缺少参数", -1);
            return;
        }
        qqUser=new QQuserInfo();
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = qqGameData[0];
        baseInfo.qqAppKey = qqGameData[1];
        baseInfo.wxAppId = qqGameData[2];
        baseInfo.wxAppKey = qqGameData[3];
        baseInfo.offerId = String.valueOf(PhoneInfoUtil.getAppId(activity));

        //初始化
        WGPlatform.Initialized(activity, baseInfo);

        /**
         * 首次登录由手Q恢复记录并登录
         */
        WGPlatform.handleCallback(activity.getIntent());
        /**
         * 初始化支付积分sdk
         */
        if(payApi == null) {
            // The pay API is built only on the first init; later inits keep its offer id and
            // environment.
            payApi = new UnipayPlugAPI(activity);
            payApi.setOfferId(baseInfo.offerId);
            payApi.setLogEnable(true);
            // Release is chosen only when neither the init info nor PhoneInfoUtil reports debug;
            // for example isDebug false in the info but true on the device gives test.
            if(!info.isDebug()&&!PhoneInfoUtil.isDebug(this.activity)) {
                env="online";
                payApi.setEnv("release");
            }else {
                env="test";
                payApi.setEnv("test");
            }
        }
        /**
         * 设置登录回调监听,处理登录或者被踢时的状态返回
         */
        WGPlatform.WGSetObserver(new LoginObserver(this));
        callBack.initOnFinish("初始化成功",0);
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo info) {
        // Only reopens the login dialog; no logout happens first.
        login(activity, info);

    }

    @Override
    public boolean logout(Activity activity) {
        //腾讯登出
        WGPlatform.WGLogout();
        // Always reports code 0 right after WGLogout and returns true; the static qqUser and
        // platformId are not reset.
        callBack.logoutOnFinish("登出成功", 0);
        return true;
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo info) {
        // While a dialog is still on screen a repeat call does nothing; once it is dismissed or
        // cancelled, isShowing is false and a fresh dialog is built.
        if(loginDialog!=null&&loginDialog.isShowing()){
            return;
        }
        LoginDialog dialog = new LoginDialog(activity);
        dialog.setOnCancelListener(new LoginCancelListener(this));
        dialog.setQQLoginListener(new QQLoginClickListener(this, dialog));
        dialog.setWxLoginListener(new WxLoginClickListener(this, dialog));
        loginDialog = dialog;
        dialog.show();

    }
    /**
     * LoginObserver calls this for every non-success flag except -2.
     */
    void notifyLoginResult(int code){
        CallbackUtil.notifyLoginResult(activity, callBack,code);
    }

}
