/*
 * Reply for the fitness trend: average resting heart rate plus step and heart rate value lists;
 * the crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.FitnessTrendValueResponse;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadData4FitnessTrendResponse extends BaseResponse implements ICrypto {

  /**
   * Boxed, starting at 0 and kept when the "rhr_avg" key is absent.
   */
  @SerializedName("rhr_avg")
  public Double rhrAvg = 0d;

  @SerializedName("step_values")
  public ArrayList<FitnessTrendValueResponse> stepValues;

  @SerializedName("hr_values")
  public ArrayList<FitnessTrendValueResponse> hrValueList;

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
