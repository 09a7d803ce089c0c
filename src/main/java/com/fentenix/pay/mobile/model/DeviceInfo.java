/*
 * Holds device and client attributes as public string fields plus a numeric RAM size, and turns
 * them into a JSON array of name/value objects. Callers fill the fields directly or through the
 * three setters, then call toParamArray. getParamCount only means something after that call,
 * because the count is raised inside toParamArray as each entry is appended. Fields left null,
 * empty or, for ramSize, zero are left out of the array, so its length depends on which fields
 * were filled in.
 */
package com.fentenix.pay.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo implements Serializable {
    /**
     * Number of entries toParamArray has appended. It starts at zero and is only ever incremented,
     * so after two calls on the same object it holds the sum of both arrays' lengths.
     */
    private int paramCount = 0;

    /**
     * Every string field defaults to the empty string, which toParamArray treats as absent, so a
     * field nobody sets produces no entry.
     */
    public String androidId = "";
    public String appType = "";
    public String chipType = "";
    public String clientVersion = "";
    public String cpid = "";
    /**
     * Defaults to 0.0, which toParamArray treats as absent. A nonzero value is written as a JSON
     * number rather than a string.
     */
    public double ramSize;
    public String imei = "";
    public String isTouchScreen = "";
    public String simCardNum = "";
    public String terminalType = "";
    public String macId = "";
    public String middleWare = "";
    public String model = "";
    public String pixel = "";
    public String projectId = "";
    public String resolution = "";
    public String runTimeEnv = "";
    /**
     * This is the only field with a non-empty default, so an OSType entry is emitted unless a
     * caller clears it.
     */
    public String osType = "2";
    public String osVersion = "";
    public String imsi = "";
    public String smsc = "";
    public String storeProjectId = "";
    public String wapVersion = "";

    /**
     * Returns 0 until toParamArray has run, because nothing else changes the count.
     */
    public final int getParamCount() {
        return this.paramCount;
    }

    /**
     * Passing null or an empty string drops the OSType entry from the next toParamArray result.
     */
    public final void setOsType(String str) {
        this.osType = str;
    }

    /**
     * Builds a fresh array on each call, in a fixed order from OSType first to MacID last,
     * regardless of the order the fields are declared in. Each included field becomes an object
     * whose ParamName is a fixed label and whose ParamValue is the field. For example, with only
     * the default osType "2" and model "X", the result is
     * [{"ParamName":"OSType","ParamValue":"2"},{"ParamName":"Model","ParamValue":"X"}] and
     * paramCount rises by 2.
     */
    public final JSONArray toParamArray() throws JSONException {
        JSONArray jSONArray = new JSONArray();
        // Null and empty strings are skipped by explicit checks here. The fields from
        // clientVersion on use TextUtils.isEmpty instead, which skips the same two cases, so both
        // styles give the same result.
        if (this.osType != null && !"".equals(this.osType)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "OSType");
            jSONObject.put("ParamValue", this.osType);
            jSONArray.put(jSONObject);
            this.paramCount++;
        }
        if (this.osVersion != null && !"".equals(this.osVersion)) {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("ParamName", "OSVersion");
            jSONObject2.put("ParamValue", this.osVersion);
            jSONArray.put(jSONObject2);
            this.paramCount++;
        }
        if (this.imsi != null && !"".equals(this.imsi)) {
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("ParamName", "IMSI");
            jSONObject3.put("ParamValue", this.imsi);
            jSONArray.put(jSONObject3);
            this.paramCount++;
        }
        if (this.smsc != null && !"".equals(this.smsc)) {
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("ParamName", "SMSC");
            jSONObject4.put("ParamValue", this.smsc);
            jSONArray.put(jSONObject4);
            this.paramCount++;
        }
        if (this.cpid != null && !"".equals(this.cpid)) {
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("ParamName", "CPID");
            jSONObject5.put("ParamValue", this.cpid);
            jSONArray.put(jSONObject5);
            this.paramCount++;
        }
        if (this.projectId != null && !"".equals(this.projectId)) {
            JSONObject jSONObject6 = new JSONObject();
            jSONObject6.put("ParamName", "ProjectID");
            jSONObject6.put("ParamValue", this.projectId);
            jSONArray.put(jSONObject6);
            this.paramCount++;
        }
        if (this.storeProjectId != null && !"".equals(this.storeProjectId)) {
            JSONObject jSONObject7 = new JSONObject();
            jSONObject7.put("ParamName", "StoreProjectID");
            jSONObject7.put("ParamValue", this.storeProjectId);
            jSONArray.put(jSONObject7);
            this.paramCount++;
        }
        if (this.appType != null && !"".equals(this.appType)) {
            JSONObject jSONObject8 = new JSONObject();
            jSONObject8.put("ParamName", "AppType");
            jSONObject8.put("ParamValue", this.appType);
            jSONArray.put(jSONObject8);
            this.paramCount++;
        }
        if (this.chipType != null && !"".equals(this.chipType)) {
            JSONObject jSONObject9 = new JSONObject();
            jSONObject9.put("ParamName", "ChipType");
            jSONObject9.put("ParamValue", this.chipType);
            jSONArray.put(jSONObject9);
            this.paramCount++;
        }
        if (this.pixel != null && !"".equals(this.pixel)) {
            JSONObject jSONObject10 = new JSONObject();
            jSONObject10.put("ParamName", "Pixel");
            jSONObject10.put("ParamValue", this.pixel);
            jSONArray.put(jSONObject10);
            this.paramCount++;
        }
        if (this.isTouchScreen != null && !"".equals(this.isTouchScreen)) {
            JSONObject jSONObject11 = new JSONObject();
            jSONObject11.put("ParamName", "IsTouchScreen");
            jSONObject11.put("ParamValue", this.isTouchScreen);
            jSONArray.put(jSONObject11);
            this.paramCount++;
        }
        if (this.runTimeEnv != null && !"".equals(this.runTimeEnv)) {
            JSONObject jSONObject12 = new JSONObject();
            jSONObject12.put("ParamName", "RunTimeEnv");
            jSONObject12.put("ParamValue", this.runTimeEnv);
            jSONArray.put(jSONObject12);
            this.paramCount++;
        }
        if (this.middleWare != null && !"".equals(this.middleWare)) {
            JSONObject jSONObject13 = new JSONObject();
            jSONObject13.put("ParamName", "MiddleWare");
            jSONObject13.put("ParamValue", this.middleWare);
            jSONArray.put(jSONObject13);
            this.paramCount++;
        }
        if (this.wapVersion != null && !"".equals(this.wapVersion)) {
            JSONObject jSONObject14 = new JSONObject();
            jSONObject14.put("ParamName", "WapVersion");
            jSONObject14.put("ParamValue", this.wapVersion);
            jSONArray.put(jSONObject14);
            this.paramCount++;
        }
        if (this.simCardNum != null && !"".equals(this.simCardNum)) {
            JSONObject jSONObject15 = new JSONObject();
            jSONObject15.put("ParamName", "SimCardNum");
            jSONObject15.put("ParamValue", this.simCardNum);
            jSONArray.put(jSONObject15);
            this.paramCount++;
        }
        // Compares exactly against zero, so any nonzero value is emitted, including a negative
        // one. org.json's put rejects NaN and infinite doubles with a JSONException, which
        // propagates to the caller.
        if (this.ramSize != 0.0d) {
            JSONObject jSONObject16 = new JSONObject();
            jSONObject16.put("ParamName", "RamSize");
            jSONObject16.put("ParamValue", this.ramSize);
            jSONArray.put(jSONObject16);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.clientVersion)) {
            JSONObject jSONObject17 = new JSONObject();
            jSONObject17.put("ParamName", "ClientVersion");
            jSONObject17.put("ParamValue", this.clientVersion);
            jSONArray.put(jSONObject17);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.terminalType)) {
            JSONObject jSONObject18 = new JSONObject();
            jSONObject18.put("ParamName", "TerminalType");
            jSONObject18.put("ParamValue", this.terminalType);
            jSONArray.put(jSONObject18);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.resolution)) {
            JSONObject jSONObject19 = new JSONObject();
            jSONObject19.put("ParamName", "Resolution");
            jSONObject19.put("ParamValue", this.resolution);
            jSONArray.put(jSONObject19);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.model)) {
            JSONObject jSONObject20 = new JSONObject();
            jSONObject20.put("ParamName", "Model");
            jSONObject20.put("ParamValue", this.model);
            jSONArray.put(jSONObject20);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.imei)) {
            JSONObject jSONObject21 = new JSONObject();
            jSONObject21.put("ParamName", "IMEI");
            jSONObject21.put("ParamValue", this.imei);
            jSONArray.put(jSONObject21);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.androidId)) {
            JSONObject jSONObject22 = new JSONObject();
            jSONObject22.put("ParamName", "AndroidID");
            jSONObject22.put("ParamValue", this.androidId);
            jSONArray.put(jSONObject22);
            this.paramCount++;
        }
        if (!TextUtils.isEmpty(this.macId)) {
            JSONObject jSONObject23 = new JSONObject();
            jSONObject23.put("ParamName", "MacID");
            jSONObject23.put("ParamValue", this.macId);
            jSONArray.put(jSONObject23);
            this.paramCount++;
        }
        // The array's length always equals the amount this call added to paramCount.
        return jSONArray;
    }

    /**
     * Stored as given; null or empty leaves SMSC out of the array.
     */
    public final void setSmsc(String str) {
        this.smsc = str;
    }

    /**
     * Stored as given; null or empty leaves ClientVersion out of the array.
     */
    public final void setClientVersion(String str) {
        this.clientVersion = str;
    }
}
