/*
 * Parses a reply with command id 32785 whose body carries a config version, a count and a
 * ParamList array of name and value objects. Each array item becomes a ParamEntry, and the entries
 * are then folded into paramMap keyed by name.
 */
package com.fentenix.pay.mobile.response;

import com.fentenix.pay.mobile.model.ParamEntry;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParamListResponse extends BaseResponse
{
  public HashMap<String, String> paramMap;
  public int paramNum;
  public String cfgVersion;

  public ParamListResponse()
  {
    this.commandId = 32785;
  }

  @Override
  public final void parseJson(String json)
    throws JSONException, ResponseException
  {
    super.parseJson(json);
    if (this.retCode == 0)
    {
      if (this.body == null)
        throw new ResponseException("body is null");
      if (!this.body.isNull("CfgVersion"))
        this.cfgVersion = this.body.getString("CfgVersion");
      // paramNum is stored as sent and is not compared with the array's length.
      if (!this.body.isNull("ParamNum"))
        this.paramNum = this.body.getInt("ParamNum");
      // has is used here rather than isNull, so a ParamList holding JSON null reaches getJSONArray
      // and throws JSONException instead of being skipped.
      if (this.body.has("ParamList"))
      {
        JSONArray paramArray = this.body.getJSONArray("ParamList");
        if (paramArray == null)
          throw new ResponseException("JSONArray is null");
        ArrayList entries = new ArrayList();
        int i = paramArray.length();
        for (int j = 0; j < i; j++)
        {
          ParamEntry entry = new ParamEntry();
          JSONObject item = paramArray.getJSONObject(j);
          if (item == null)
            throw new ResponseException("JSONObject is null");
          if (!item.isNull("ParamName"))
            entry.name = item.getString("ParamName");
          if (!item.isNull("ParamValue"))
            entry.value = item.getString("ParamValue");
          entries.add(entry);
        }
        // paramMap stays null when ParamList is empty or absent; for example, ParamList [] leaves
        // getParamMap returning null, not an empty map.
        if (entries.size() > 0)
        {
          this.paramMap = new HashMap();
          Iterator iterator = entries.iterator();
          while (iterator.hasNext())
          {
            ParamEntry entry = (ParamEntry)iterator.next();
            // Duplicate names keep the last value: items A=1 then A=2 give a map of {A=2}.
            this.paramMap.put(entry.name, entry.value);
          }
        }
      }
    }
  }

  public final HashMap<String, String> getParamMap()
  {
    return this.paramMap;
  }

  @Override
  public final String toString()
  {
    super.toString();
    this.buffer.append(" CfgVersion:").append(this.cfgVersion);
    this.buffer.append(" ParamList:").append(NetworkUtil.mapToString(this.paramMap));
    return this.buffer.toString();
  }
}
