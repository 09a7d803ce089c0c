package cn.draritro.commonsdk.api;

import android.app.Activity;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * One channel SDK as the game sees it. CommonSdkManger creates the adapter that the manifest names
 * and hands every game call to it.
 */
public interface SdkChannel {

    void release(Activity activity);

    /** The callback given here carries every later result of the channel to the game. */
    void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack);

    void setDebugMode(boolean debug);

    void login(Activity activity, CommonSdkLoginInfo loginInfo);

    /** Foreground (true) or background (false): the channel's float menu or bar follows it. */
    void onWindowChange(Activity activity, boolean onForeground);

    /** Starts the channel's own exit; true when the channel reports the exit itself. */
    boolean handleExit(Activity activity);

    boolean isExitSupported(Activity activity);

    boolean isUserCenterSupported(Activity activity);

    boolean logout(Activity activity);

    void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo);

    /**
     * Creates the order on the game's platform server; runs off the UI thread. Returns the order
     * id, the string "null" when nobody is logged in, or null when the server gave no order.
     */
    String queryOrderId(CommonSdkChargeInfo chargeInfo, Activity activity);

    void reportLevel(int level);

    /** Pays the order whose id queryOrderId gave; runs on the UI thread. */
    void pay(Activity activity, CommonSdkChargeInfo chargeInfo);

    void submitExtendData(Activity activity, CommonSdkExtendData extendData);
}
