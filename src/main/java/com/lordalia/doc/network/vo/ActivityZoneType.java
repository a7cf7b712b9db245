/*
 * Lists two activity zone kinds, each of which returns a string equal to its constant name from
 * getValue.
 */
package com.lordalia.doc.network.vo;

public enum ActivityZoneType {
    STEP_AZ("STEP_AZ"),
    HR_AZ("HR_AZ");
    private String value;

    ActivityZoneType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
