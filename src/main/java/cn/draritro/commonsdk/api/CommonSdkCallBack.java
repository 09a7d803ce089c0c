package cn.draritro.commonsdk.api;

/**
 * The game's receiver of every channel result: a message and a code (0 success; login -1 failed,
 * 2 cancelled, -2 client missing; pay -2 failed or cancelled).
 */
public interface CommonSdkCallBack {

    void initOnFinish(String msg, int code);

    /** On success msg is a JSON object with uid, userName and channel. */
    void loginOnFinish(String msg, int code);

    void logoutOnFinish(String msg, int code);

    void exitViewOnFinish(String msg, int code);

    void ReloginOnFinish(String msg, int code);

    void payOnFinish(String msg, int code);
}
