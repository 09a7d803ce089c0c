/*
 * Turns account registration and password fields into name/value entries for a request body. Each
 * toJsonArray() call builds a fresh array and restarts the counter from 0. getParamCount()
 * therefore equals the length of the array from the most recent call, and stays 0 if that method
 * has never run.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the account parameter list as an array of {ParamName, ParamValue} objects.
 * getParamCount() reports how many entries the last toJsonArray() call added.
 */
public final class AccountParams
  implements Serializable
{
  public String email;
  public String ifSmsNotify;
  public String msisdn;
  public String password;
  public String payPwd;
  /**
   * This is an int defaulting to 0, so unlike the string fields it is sent even when never set.
   * Only a negative value keeps it out.
   */
  public int questionId;
  public String pwdAns;
  public String regSource;
  public String userName;
  // Number of parameters added by the last toJsonArray()
  private int paramCount = 0;

  /**
   * The count is not refreshed when fields change after toJsonArray(); call that method again
   * first to get a current value.
   */
  public final int getParamCount()
  {
    return this.paramCount;
  }

  public final JSONArray toJsonArray()
    throws JSONException
  {
    JSONArray localJSONArray = new JSONArray();
    // Reset so that repeated calls do not add to the previous total. For example, with msisdn and
    // password set and questionId left at 0, one call adds three entries and the count becomes 3,
    // as does a second call.
    this.paramCount = 0;
    // String fields are skipped when null or "". Entries always appear in this fixed order:
    // RegSource, Msisdn, Email, UserName, Password, PayPwd, ifSmsNotify, QuestionID, PwdAns.
    if ((this.regSource != null) && (!"".equals(this.regSource)))
    {
      JSONObject localJSONObject5 = new JSONObject();
      localJSONObject5.put("ParamName", "RegSource");
      localJSONObject5.put("ParamValue", this.regSource);
      localJSONArray.put(localJSONObject5);
      this.paramCount++;
    }
    if ((this.msisdn != null) && (!"".equals(this.msisdn)))
    {
      JSONObject localJSONObject4 = new JSONObject();
      localJSONObject4.put("ParamName", "Msisdn");
      localJSONObject4.put("ParamValue", this.msisdn);
      localJSONArray.put(localJSONObject4);
      this.paramCount++;
    }
    if ((this.email != null) && (!"".equals(this.email)))
    {
      JSONObject localJSONObject3 = new JSONObject();
      localJSONObject3.put("ParamName", "Email");
      localJSONObject3.put("ParamValue", this.email);
      localJSONArray.put(localJSONObject3);
      this.paramCount++;
    }
    if ((this.userName != null) && (!"".equals(this.userName)))
    {
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("ParamName", "UserName");
      localJSONObject2.put("ParamValue", this.userName);
      localJSONArray.put(localJSONObject2);
      this.paramCount++;
    }
    if ((this.password != null) && (!"".equals(this.password)))
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("ParamName", "Password");
      localJSONObject1.put("ParamValue", this.password);
      localJSONArray.put(localJSONObject1);
      this.paramCount++;
    }
    if ((this.payPwd != null) && (!"".equals(this.payPwd)))
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("ParamName", "PayPwd");
      localJSONObject.put("ParamValue", this.payPwd);
      localJSONArray.put(localJSONObject);
      this.paramCount++;
    }
    if ((this.ifSmsNotify != null) && (!"".equals(this.ifSmsNotify)))
    {
      JSONObject localJSONObject8 = new JSONObject();
      // Unlike every other name here, this one starts with a lowercase letter, and it is sent
      // exactly as written.
      localJSONObject8.put("ParamName", "ifSmsNotify");
      localJSONObject8.put("ParamValue", this.ifSmsNotify);
      localJSONArray.put(localJSONObject8);
      this.paramCount++;
    }
    // Zero counts as present, so a newly created object already produces a QuestionID entry with
    // value 0.
    if (this.questionId >= 0)
    {
      JSONObject localJSONObject7 = new JSONObject();
      localJSONObject7.put("ParamName", "QuestionID");
      // Here ParamValue is a JSON number, while every other entry carries a string.
      localJSONObject7.put("ParamValue", this.questionId);
      localJSONArray.put(localJSONObject7);
      this.paramCount++;
    }
    if ((this.pwdAns != null) && (!"".equals(this.pwdAns)))
    {
      JSONObject localJSONObject6 = new JSONObject();
      localJSONObject6.put("ParamName", "PwdAns");
      localJSONObject6.put("ParamValue", this.pwdAns);
      localJSONArray.put(localJSONObject6);
      this.paramCount++;
    }
    return localJSONArray;
  }
}
