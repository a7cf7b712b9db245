/*
 * Reply to creating continuous monitoring items. Gson fills the succeeded items under "succeed",
 * the monitor data under "monitor" and failures under "failures". isSuccessful is stricter than
 * the base check, and the crypto hooks are empty.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.network.vo.MonitorData;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateContinuousMonitoringItemResponse extends BaseResponse implements ICrypto {

  @SerializedName("succeed")
  public ArrayList<Data> dataList;

  @SerializedName("monitor")
  public ArrayList<MonitorData> monitorDataList;

  @SerializedName("failures")
  public ArrayList<Object> failuresData;

  /**
   * True only if code is "0", failures is empty and succeed has at least one item; with code "0"
   * the lists must be non-null or this throws.
   */
  @Override
  public boolean isSuccessful() {
    return code.equals("0") && failuresData.isEmpty() && !dataList.isEmpty();
  }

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
   * One succeeded entry: its id plus the done, returned and child items.
   */
  public class Data {
    @SerializedName("sl_id")
    public String slId;

    @SerializedName("done_item")
    public ItemDetail doneItem;

    @SerializedName("return_item")
    public ItemDetail returnItem;

    @SerializedName("child_items")
    public List<ItemDetail> childItems;
  }
}
