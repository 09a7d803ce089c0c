/*
 * Holds one Jolo user's sign-in values as plain strings, filled in field by field through setters.
 * Of the five, only userId and session have getters, so only they can be read back.
 */
package cn.draritro.commonsdk.entry;

public class JoloUserInfo {
    private String userName;
    private String userId;
    private String session;
    private String accountSign;
    private String account;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setAccountSign(String accountSign) {
        this.accountSign = accountSign;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
