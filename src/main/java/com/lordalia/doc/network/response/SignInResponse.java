/*
 * Models a JSON response holding a UserResponse under data, relationship, sample type and HDS
 * setting lists, two counts and a login_by string; Gson fills each from its annotated key, and the
 * crypto overrides change nothing.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.HDSSampleType;
import com.lordalia.doc.network.vo.HDSSetting;
import com.lordalia.doc.network.vo.Relationship;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SignInResponse extends BaseResponse implements ICrypto {

    @SerializedName("data")
    public UserResponse user;

    @SerializedName("relationships")
    public List<Relationship> relationships;

    @SerializedName("sample_types")
    public List<HDSSampleType> hdsSampleTypeList;

    @SerializedName("hds_settings")
    public List<HDSSetting> hdsSettingsList;

    /**
     * Both counts are primitive ints, so shared_cp and af read as 0 when absent.
     */
    @SerializedName("shared_cp")
    public int noOfSharedCP;

    @SerializedName("af")
    public int noOfAF;

    @SerializedName("login_by")
    public String loginBy;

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
