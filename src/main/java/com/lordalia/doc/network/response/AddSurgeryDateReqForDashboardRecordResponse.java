/*
 * Reply to adding a surgery date request for one dashboard record, carrying the new record's id
 * under "data"; the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddSurgeryDateReqForDashboardRecordResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public Data data;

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

  /**
   * Non-static inner class that holds only the "_id" of the record.
   */
  public class Data {
    @SerializedName("_id")
    public String id;
  }
}
