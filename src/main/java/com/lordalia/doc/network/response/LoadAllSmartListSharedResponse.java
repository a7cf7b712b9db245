/*
 * Reply listing shared smart list cards. Gson fills one Data per entry of the "data" array, with
 * sender, provider, messages, linked smart lists and display info. Each entry can build an
 * encrypted CreateActivityFeedData for sharing a card, using the caller's KeySecure. The
 * response's own crypto hooks are empty and the ignore list is null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.ActivityFeedBanner;
import com.lordalia.doc.network.vo.CreateActivityFeedData;
import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.security.KeySecure;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoadAllSmartListSharedResponse extends BaseResponse implements ICrypto {

  @SerializedName("data")
  public List<Data> dataList;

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
   * Non-static inner class for one shared card; its "code" field is the entry's own value,
   * separate from the response's status code.
   */
  public class Data {

    @SerializedName("_id")
    public String _id;

    @SerializedName("anchor_date")
    public String anchorDate;

    @SerializedName("date_entered")
    public String dateEntered;

    @SerializedName("act_type")
    public String afType;

    @SerializedName("in_detail")
    public String inDetail;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("iso_code")
    public String isoCode;

    /**
     * The "provider_id" key holds a whole provider object, parsed as ProvidersResponse.Data.
     */
    @SerializedName("provider_id")
    public ProvidersResponse.Data provider;

    @SerializedName("sharing_id")
    public String sharingId;

    @SerializedName("sender")
    public String sender;

    @SerializedName("marked_provider")
    public String markedProvider;

    @SerializedName("msg_header")
    public String msgHeader;

    @SerializedName("optional_msg")
    public String optionalMsg;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("email")
    public String email;

    @SerializedName("message_from_sender")
    public String messageFromSender;

    @SerializedName("provider_message")
    public String providerMessage;

    /**
     * The "smartlist_id" key holds full smart list objects, not just ids.
     */
    @SerializedName("smartlist_id")
    public ArrayList<SmartListResponse> smartList;

    @SerializedName("dashboard_enroll")
    public boolean dashboardEnroll;

    @SerializedName("act_info")
    public ActInfo actInfo;

    @SerializedName("code")
    public String code;

    @SerializedName("shared_link")
    public String sharedLink;

    @SerializedName("site_id")
    public String siteId;

    /**
     * Builds a new CreateActivityFeedData from this entry on each call, runs its encrypt with the
     * given key, and returns it; this entry is only read.
     */
    public CreateActivityFeedData getDataEncryptCreateCardShared(KeySecure keySecure){
      CreateActivityFeedData createActivityFeedData = new CreateActivityFeedData(this);
      createActivityFeedData.encrypt(keySecure);
      return createActivityFeedData;
    }

    /**
     * Header text and banner shown for the card.
     */
    public class ActInfo{
      @SerializedName("header")
      public String header;

      @SerializedName("banner")
      public ActivityFeedBanner banner;
    }
  }
}
