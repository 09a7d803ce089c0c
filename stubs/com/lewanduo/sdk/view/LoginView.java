/*
 * Stand-in for the lewanduo SDK's login view (outside code, not had here): only the listener type
 * that LoginStateHandler implements.
 */
package com.lewanduo.sdk.view;

public class LoginView {
    public interface LoginStateInfo {
        void onLoginCancel();

        void onLoginFailed(String error);

        /** json: code, userId, userName, registTime, password, token, channelId. */
        void onLoginSuccess(String json);
    }
}
