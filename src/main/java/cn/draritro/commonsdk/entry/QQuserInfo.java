package cn.draritro.commonsdk.entry;

/** The QQ or WeChat user of the last login. */
public class QQuserInfo {
    public String openid;
    public String uid;
    public String payToken;
    public String pf;
    public String pkey;
    public String accessToken;
}
