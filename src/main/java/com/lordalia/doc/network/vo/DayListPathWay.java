/*
 * A day number with its list of pathway attributes, serialized by Gson and implementing the crypto
 * interface.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DayListPathWay implements ICrypto, Serializable {
    @SerializedName("day")
    private int day;

    @SerializedName("list")
    private ArrayList<PathwayAttribute> attrList;

    public DayListPathWay() {
    }

    public DayListPathWay(int day, ArrayList<PathwayAttribute> attrList) {
        this.day = day;
        this.attrList = attrList;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Replaces a null list with a new empty one and stores it, so callers always get a list they
     * can add to and keep.
     */
    public ArrayList<PathwayAttribute> getAttrList() {
        if (attrList == null)
            setAttrList(new ArrayList<PathwayAttribute>());
        return attrList;
    }

    public void setAttrList(ArrayList<PathwayAttribute> attrList) {
        this.attrList = attrList;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the day alone, so two entries for the same day are equal whatever their
        // attributes.
        DayListPathWay daylist = (DayListPathWay) obj;
        if (this.day == daylist.day)
            return true;
        else
            return false;
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }
}
