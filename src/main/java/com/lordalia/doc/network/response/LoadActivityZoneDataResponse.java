/*
 * Reply for activity zone data: the zone entries, the starting week and the sample type ids; the
 * crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ActivityZoneData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoadActivityZoneDataResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public ArrayList<ActivityZoneData> data;

  /**
   * Stays 0 when the "start_week" key is absent, since Gson only overwrites keys present in the
   * JSON.
   */
  @SerializedName("start_week")
  public int startWeek = 0;

  @SerializedName("sample_type_id")
  public List<String> sampleTypeIdList;

  @Override
  public void encrypt() {

  }

  @Override
  public void decrypt() {

  }

  @Override
  public ArrayList<String> getFieldsCryptoIgnore() {
    return null;
  }
}
