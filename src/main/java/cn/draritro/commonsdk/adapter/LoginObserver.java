/*
 * Receives MSDK notifications once TencentSdk.init registers it. A successful login (flag 0 or
 * 2005) stores the platform in TencentSdk.platformId, fills the static qqUser with the ids and
 * tokens that queryOrderId, submitExtendData and pay later read, and reports success. Other flags
 * map to result codes through notifyLoginResult. Relation and wakeup notifications are only
 * logged.
 */
package cn.draritro.commonsdk.adapter;

import android.widget.Toast;

import cn.draritro.commonsdk.util.CallbackUtil;
import cn.draritro.commonsdk.util.LogUtil;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.Iterator;

class LoginObserver implements WGPlatformObserver {
    LoginObserver(TencentSdk platform){
        this.platform=platform;
    }
    final TencentSdk platform;

    public void OnLoginNotify(LoginRet loginRet) {
        LogUtil.log("called");
        LogUtil.log("ret.flag"+loginRet.flag);
        switch (loginRet.flag) {
            case 0:
            case 2005: {

                // pay reads this value to choose the Unipay session fields for QQ or WeChat.
                TencentSdk.platformId = WGPlatform.WGGetLoginRecord(loginRet);
                if (TencentSdk.platformId == WeGame.QQPLATID) {// qq
                    TencentSdk.qqUser.accessToken=loginRet.getAccessToken();
                    // For QQ the pay token is the token of type 2, kept separate from the access
                    // token.
                    TencentSdk.qqUser.payToken=loginRet.getTokenByType(2);
                } else {
                    // Other platforms use the token of type 3 as both access and pay token; if
                    // several match, the last one wins, and with none the earlier values remain.
                    for (Iterator<TokenRet> it = loginRet.token.iterator(); it.hasNext(); ) {
                        if (it.hasNext()) {
                            TokenRet token = it.next();
                            if (token.type == 3){
                                TencentSdk.qqUser.accessToken = token.value;
                                TencentSdk.qqUser.payToken=TencentSdk.qqUser.accessToken;
                            }
                        }
                    }
                }
                // uid and openid both hold open_id; queryOrderId and submitExtendData test openid
                // to decide whether a user is logged in.
                TencentSdk.qqUser.uid = loginRet.open_id;
                TencentSdk.qqUser.pf = loginRet.pf;
                TencentSdk.qqUser.pkey = loginRet.pf_key;
                TencentSdk.qqUser.openid = loginRet.open_id;
                CallbackUtil.notifyLoginSuccess(platform.activity, TencentSdk.qqUser.uid, "", "yaowanqq", platform.callBack);
            }
            break;
            // Flag -2 sends no callback at all.
            case -2:
                break;
            case 1004:
            case 1005:
            case 2000:
            case 2001: {
                Toast.makeText(platform.activity, "没有安装客户端或者版本太低,请先下载客户端", Toast.LENGTH_SHORT).show();
                platform.notifyLoginResult(-2);
                break;
            }
            // Code 2 matches what LoginCancelListener reports when the dialog is closed.
            case 1001:
            case 2002: {
                platform.notifyLoginResult(2);
                break;
            }
            case 1002:
            case 2004: {
                LogUtil.log(loginRet.desc);
                platform.notifyLoginResult(-1);
                break;
            }
            default:
                platform.notifyLoginResult(-1);
                break;
        }
    }

    public void OnRelationNotify(RelationRet relationRet) {
        LogUtil.log("OnRelationNotify" + relationRet.desc);
    }

    public void OnWakeupNotify(WakeupRet wakeupRet) {
        LogUtil.log("OnWakeupNotify called");
    }
}
