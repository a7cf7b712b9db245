/*
 * Key of one chart item, holding calendar parts from the server's _id object, and Parcelable for
 * passing between components. Equality uses only the date.
 */
package com.lordalia.doc.network.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HealthDataID implements Parcelable {

    @SerializedName("year")
    public int year;

    @SerializedName("month")
    public int month;

    @SerializedName("day")
    public int day;

    @SerializedName("hour")
    public int hour;

    @SerializedName("day_of_week")
    public int dayOfWeek;

    @SerializedName("day_of_month")
    public int dayOfMonth;

    /**
     * Ids that differ only in hour, dayOfWeek or dayOfMonth compare equal. The unchecked cast
     * throws ClassCastException for other types, and a null argument throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        HealthDataID e1 = (HealthDataID) obj;
        return (this.year == e1.year && month == e1.month && day == e1.day);
    }

    // Parcelable
    protected HealthDataID(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        dayOfWeek = in.readInt();
        dayOfMonth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(dayOfWeek);
        dest.writeInt(dayOfMonth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HealthDataID> CREATOR = new Creator<HealthDataID>() {
        @Override
        public HealthDataID createFromParcel(Parcel in) {
            return new HealthDataID(in);
        }

        @Override
        public HealthDataID[] newArray(int size) {
            return new HealthDataID[size];
        }
    };
}
