/*
 * Reply listing who the account shares data with. Under "data" Gson fills one list of provider
 * entries and one of caregiver entries, either of which may be missing. Data's helpers treat a
 * null list as empty, so callers can test or count without null checks. The crypto hooks are empty
 * and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.CaregiverInfo;
import com.lordalia.doc.network.vo.ProviderInfo;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoadAccountSharedHDSResponse extends BaseResponse implements ICrypto {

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

  public class Data {

    @SerializedName("provider")
    public List<Provider> provider;

    @SerializedName("caregivers")
    public List<Caregiver> caregivers;

    /**
     * True only when both lists are null or empty; one caregiver with provider null gives false.
     */
    public boolean isEmptyData(){
      return (provider == null || provider.isEmpty()) && (caregivers == null || caregivers.isEmpty());
    }

    /**
     * Adds both sizes, counting a null list as 0: provider of 2 and caregivers null gives 2.
     */
    public int getCount() {
      return (provider != null ? provider.size() : 0) + (caregivers != null ? caregivers.size() : 0);
    }
  }

  /**
   * One provider entry: the entry's "_id" and the provider details.
   */
  public class Provider {
    @SerializedName("_id")
    public String id;

    @SerializedName("provider")
    public ProviderInfo provider;
  }

  /**
   * One caregiver entry; the int and boolean fields stay 0 or false when their keys are absent.
   */
  public class Caregiver {
    @SerializedName("creation_date")
    public String creationDate;

    @SerializedName("caregiver")
    public CaregiverInfo caregiver;

    @SerializedName("last_viewed")
    public String lastViewed;

    @SerializedName("status")
    public String status;

    @SerializedName("patient_status")
    public int patientStatus;

    @SerializedName("_id")
    public String id;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("relationship")
    public String relationship;
    @SerializedName("purchase_status")
    public int purchaseStatus;

    @SerializedName("receiveNotification")
    public boolean isReceiveNotification;
  }
}
