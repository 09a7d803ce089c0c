/*
 * Parses the body of a successful init reply into public fields for fee options, payment types,
 * notices, keys and service contact details. parseJson first lets BaseResponse fill retCode and
 * body, and reads the body only when retCode is 0; otherwise every field keeps its default. Fees
 * are parsed inline, while payment types and notices go through the two static helpers. toString
 * writes these fields into the shared buffer after the base class has used it.
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;

import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.Notice;
import com.fentenix.pay.mobile.model.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitResponse extends BaseResponse
{
  /**
   * Filled only from PkgNum; no getter exposes it, so it appears only in toString output.
   */
  private int pkgNum;
  public boolean ready = false;
  public int feeType;
  public int freeuseCount;
  public String endTime;
  public String tips;
  public String transId;
  public String cpName;
  public String waresName;
  public String chargePointName;
  /**
   * Set to the first parsed fee by parseJson, and can be replaced later through setSelectedFee.
   */
  private FeeInfo selectedFee;
  public ArrayList<FeeInfo> feeInfoList;
  public int paytypeNum;
  public ArrayList<OrderInfo> paytypeList;
  public int activityNum;
  public ArrayList<Notice> activityList;
  public String appRespKey;
  public String appModKey;
  public String exCpId;
  /**
   * Defaults to 1 and keeps that value unless the body carries a non-null CacheFlag; syncRespFlag
   * below follows the same rule.
   */
  public int cacheFlag = 1;
  public int syncRespFlag = 1;
  public String cpServiceNo;
  public String cpServiceEmail;
  public String cpServiceTime;
  public String cpHelpInfo;

  /**
   * The command id tells this reply apart from others built on BaseResponse, such as
   * OrderQueryResponse with 33288.
   */
  public InitResponse()
  {
    this.commandId = 33026;
  }

  /**
   * Builds one Notice per array element, copying Title and Detail only when present and not JSON
   * null, so missing keys leave those fields unset.
   */
  private static ArrayList<Notice> parseActivityList(JSONArray array) throws ResponseException, JSONException {
    if (array == null)
      throw new ResponseException("JSONArray is null");
    ArrayList<Notice> list = new ArrayList<>();
    int count = array.length();
    for (int index = 0; index < count; index++) {
      Notice notice = new Notice();
      JSONObject item = array.getJSONObject(index);
      if (item == null)
        throw new ResponseException("JSONObject is null");
      if (!item.isNull("Title"))
        notice.title = item.getString("Title");
      if (!item.isNull("Detail"))
        notice.detail = item.getString("Detail");
      list.add(notice);
    }
    return list;
  }

  /**
   * Unlike the notice helper, each element's fields are read by OrderInfo.parseJson itself rather
   * than here.
   */
  private static ArrayList<OrderInfo> parsePaytypeList(JSONArray array) throws ResponseException, JSONException {
    if (array == null)
      throw new ResponseException("JSONArray is null");
    ArrayList<OrderInfo> list = new ArrayList<>();
    int count = array.length();
    for (int index = 0; index < count; index++)
    {
      OrderInfo orderInfo = new OrderInfo();
      JSONObject item = array.getJSONObject(index);
      orderInfo.parseJson(item);
      list.add(orderInfo);
    }
    return list;
  }

  public final int getFeeType() {
    return this.feeType;
  }

  public final int getFreeuseCount() {
    return this.freeuseCount;
  }

  public final String getEndTime() {
    return this.endTime;
  }

  public final String getTransId() {
    return this.transId;
  }

  public final String getChargePointName() {
    return this.chargePointName;
  }

  public final String getWaresName() {
    return this.waresName;
  }

  public final ArrayList<FeeInfo> getFeeInfoList() {
    return this.feeInfoList;
  }

  public final FeeInfo getSelectedFee() {
    return this.selectedFee;
  }

  public final void setSelectedFee(FeeInfo feeInfo) {
    this.selectedFee = feeInfo;
  }

  public final ArrayList<OrderInfo> getPaytypeList() {
    return this.paytypeList;
  }

  public final String getAppRespKey() {
    return this.appRespKey;
  }

  public final String getAppModKey() {
    return this.appModKey;
  }

  @Override
  public final void parseJson(String json)
    throws JSONException, ParseException {
    super.parseJson(json);
    // A non-zero retCode skips the whole body, so lists stay null and both flags stay 1.
    if (this.retCode == 0) {
      // A success reply is required to carry a body, so its absence is raised as a
      // ResponseException instead of being treated as empty.
      if (this.body == null)
        throw new ResponseException("body is null");
      if (!this.body.isNull("FeeType"))
        this.feeType = this.body.getInt("FeeType");
      if (!this.body.isNull("FreeuseCount"))
        this.freeuseCount = this.body.getInt("FreeuseCount");
      if (!this.body.isNull("EndTime"))
        this.endTime = this.body.getString("EndTime");
      if (!this.body.isNull("Tips"))
        this.tips = this.body.getString("Tips");
      if (!this.body.isNull("TransID"))
        this.transId = this.body.getString("TransID");
      if (!this.body.isNull("CpName"))
        this.cpName = this.body.getString("CpName");
      if (!this.body.isNull("WaresName"))
        this.waresName = this.body.getString("WaresName");
      if (!this.body.isNull("ChargePointName"))
        this.chargePointName = this.body.getString("ChargePointName");
      // This uses has rather than isNull, so a missing key leaves feeInfoList and selectedFee
      // null.
      if (this.body.has("FeeinfoList")) {
        JSONArray feeArray = this.body.getJSONArray("FeeinfoList");
        if (feeArray == null)
          throw new ResponseException("JSONArray is null");
        ArrayList<FeeInfo> fees = new ArrayList<>();
        int count = feeArray.length();
        // Example: [{"FeeID":"a","Price":100},{"FeeID":"b"}] gives two FeeInfo objects; the second
        // keeps FeeInfo's own default price because its Price key is absent.
        for (int index = 0; index < count; index++) {
          FeeInfo fee = new FeeInfo();
          JSONObject item = feeArray.getJSONObject(index);
          if (item == null)
            throw new ResponseException("JSONObject is null");
          if (!item.isNull("FeeID"))
            fee.feeId = item.getString("FeeID");
          if (!item.isNull("FeeUrl"))
            fee.feeUrl = item.getString("FeeUrl");
          if (!item.isNull("FeeTip"))
            fee.feeTip = item.getString("FeeTip");
          if (!item.isNull("FeeType")) {
            fee.feeType = item.getInt("FeeType");
          }
          if (!item.isNull("Price")) {
            fee.price = item.getInt("Price");
          }
          if (!item.isNull("Count")) {
            fee.count = item.getInt("Count");
          }
          if (!item.isNull("Unit")) {
            fee.unit = item.getInt("Unit");
          }
          fees.add(fee);
        }
        this.feeInfoList = fees;
        // the first fee is selected by default
        this.selectedFee = this.feeInfoList.get(0);
      }
      if (!this.body.isNull("PaytypeNum")) {
        this.paytypeNum = this.body.getInt("PaytypeNum");
      }
      // The counts PaytypeNum and ActivityNum are stored separately and are not checked against
      // the lengths of the parsed lists.
      if (this.body.has("PaytypeList")) {
        this.paytypeList = parsePaytypeList(this.body.getJSONArray("PaytypeList"));
      }
      if (!this.body.isNull("ActivityNum")) {
        this.activityNum = this.body.getInt("ActivityNum");
      }
      if (this.body.has("ActivityList")) {
        this.activityList = parseActivityList(this.body.getJSONArray("ActivityList"));
      }
      if (!this.body.isNull("AppRespKey")) {
        this.appRespKey = this.body.getString("AppRespKey");
      }
      if (!this.body.isNull("AppModKey")) {
        this.appModKey = this.body.getString("AppModKey");
      }
      if (!this.body.isNull("ExCpId")) {
        this.exCpId = this.body.getString("ExCpId");
      }
      if (!this.body.isNull("CacheFlag")) {
        this.cacheFlag = this.body.getInt("CacheFlag");
      }
      if (!this.body.isNull("SyncRespFlag")) {
        this.syncRespFlag = this.body.getInt("SyncRespFlag");
      }
      if (!this.body.isNull("CpServiceNo")) {
        this.cpServiceNo = this.body.getString("CpServiceNo");
      }
      if (!this.body.isNull("CpServiceEmail")) {
        this.cpServiceEmail = this.body.getString("CpServiceEmail");
      }
      if (!this.body.isNull("CpServiceTime")) {
        this.cpServiceTime = this.body.getString("CpServiceTime");
      }
      if (!this.body.isNull("CpHelpInfo")) {
        this.cpHelpInfo = this.body.getString("CpHelpInfo");
      }
      if (!this.body.isNull("PkgNum"))
        this.pkgNum = this.body.getInt("PkgNum");
    }
  }

  @Override
  public final String toString()
  {
    // Its return value is dropped; the appends below carry on in the inherited buffer after it.
    super.toString();

    StringBuffer buffer = this.buffer;
    buffer.append(" FeeType:").append(this.feeType);
    buffer.append(" FreeuseCount:").append(this.freeuseCount);
    buffer.append(" EndTime:").append(this.endTime);
    buffer.append(" Tips:").append(this.tips);
    buffer.append(" TransID:").append(this.transId);
    buffer.append(" CpName:").append(this.cpName);
    buffer.append(" WaresName:").append(this.waresName);
    buffer.append(" ChargePointName:").append(this.chargePointName);
    // The list fields are null when their keys were absent, so NetworkUtil.listToString receives
    // null in that case.
    buffer.append(" FeeinfoList:").append(NetworkUtil.listToString(this.feeInfoList));
    buffer.append(" PaytypeList:").append(NetworkUtil.listToString(this.paytypeList));
    buffer.append(" ActivityList:").append(NetworkUtil.listToString(this.activityList));
    buffer.append(" AppRespKey:").append(this.appRespKey);
    buffer.append(" AppModKey:").append(this.appModKey);
    buffer.append(" CacheFlag:").append(this.cacheFlag);
    buffer.append(" SyncRespFlag:").append(this.syncRespFlag);
    buffer.append(" CpServiceNo:").append(this.cpServiceNo);
    buffer.append(" CpServiceEmail:").append(this.cpServiceEmail);
    buffer.append(" CpServiceTime:").append(this.cpServiceTime);
    buffer.append(" CpHelpInfo:").append(this.cpHelpInfo);
    buffer.append(" PkgNum:").append(this.pkgNum);
    return buffer.toString();
  }
}
