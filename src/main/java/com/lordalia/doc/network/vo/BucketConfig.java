/*
 * Groups five BucketInfo ranges, which Gson maps by the keys "bucket50" to "bucket90".
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class BucketConfig {

    @SerializedName("bucket50")
    public BucketInfo bucket50;

    @SerializedName("bucket60")
    public BucketInfo bucket60;

    @SerializedName("bucket70")
    public BucketInfo bucket70;

    @SerializedName("bucket80")
    public BucketInfo bucket80;

    @SerializedName("bucket90")
    public BucketInfo bucket90;
}
