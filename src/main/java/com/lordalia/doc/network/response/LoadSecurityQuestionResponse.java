/*
 * Models a JSON response with two SecurityQuestion lists, one from the data key and one from
 * sub_data, both filled by Gson; encrypt and decrypt change nothing and getFieldsCryptoIgnore
 * returns null.
 */
package com.lordalia.doc.network.response;

import com.lordalia.doc.network.vo.SecurityQuestion;
import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoadSecurityQuestionResponse extends BaseResponse implements ICrypto{

    @SerializedName("data")
    public List<SecurityQuestion> questionList;

    @SerializedName("sub_data")
    public List<SecurityQuestion> questionSubList;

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
