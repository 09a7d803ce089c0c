/*
 * Request with commandId 19 whose body carries the help version taken from the application
 * instance.
 */
package com.fentenix.pay.mobile.message;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.plat.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpVersionRequest extends BaseMessage
{
  private static final String TAG = HelpVersionRequest.class.getSimpleName();
  private String helpVersion;

  public HelpVersionRequest()
  {
    this.commandId = 19;
    // The value is read once here, so reassigning the application's HelpVersion later does not
    // change this request. A null or empty value leaves the body as an empty object.
    this.helpVersion = MyApplication.getInstance().HelpVersion;
    Logger.log(this.helpVersion);
  }

  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    if (!TextUtils.isEmpty(this.helpVersion))
      localJSONObject.put("HelpVersion", this.helpVersion);
    return localJSONObject;
  }
}
