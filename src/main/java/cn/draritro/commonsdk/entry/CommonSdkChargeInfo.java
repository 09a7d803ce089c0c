package cn.draritro.commonsdk.entry;

/**
 * One purchase as the game asks for it. The amount is in fen (1/100 yuan); an amount of 0 lets the
 * player choose it where the channel allows. The channel sets the uid and the facade the order id.
 */
public class CommonSdkChargeInfo {
    private int amount;
    private int rate;
    private String uid;
    private String orderId;
    private String productId;
    private String productName;
    private String callBackInfo;
    private String roleName;
    private String serverId;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Game currency per yuan. */
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** Passed through the channel back to the game's server. */
    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
