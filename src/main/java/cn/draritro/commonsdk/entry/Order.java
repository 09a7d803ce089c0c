/*
 * Holds the fields of one pay order as Strings, each set by its own setter, and turns them into a
 * JSON object string. Keys are snake_case (gameOrderid becomes game_order_id, productID becomes
 * product_id, usercode becomes user_code). The signed text is built from whatever was set before
 * toJsonOrder is called.
 */
package cn.draritro.commonsdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

/** A Jolo pay order; toJsonOrder gives the text that is signed and handed to the SDK. */
public class Order {
    private String gameCode;
    private String gameName;
    private String gameOrderid;
    private String notifyUrl;
    private String amount;
    private String productDes;
    private String productName;
    private String productID;
    private String session;
    private String usercode;

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameOrderid(String gameOrderid) {
        this.gameOrderid = gameOrderid;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String toJsonOrder() {
        try {
            // org.json's put with a null value removes the key, so a field never set is left out
            // of the text.
            return new JSONObject().put("game_code", gameCode).put("game_name", gameName)
                    .put("game_order_id", gameOrderid).put("notify_url", notifyUrl)
                    .put("amount", amount).put("product_des", productDes)
                    .put("product_name", productName).put("product_id", productID)
                    .put("session", session).put("user_code", usercode).toString();
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and neither can happen with
            // these constant keys and String values. Wrapping it keeps callers free of a checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
