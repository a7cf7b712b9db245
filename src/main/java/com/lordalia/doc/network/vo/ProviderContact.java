/*
 * Holds one office's contact details mapped from JSON and renders them two ways: a plain
 * multi-line address for a map marker, and a "<br>"-separated block for appointment booking.
 * Equality uses either phone or phoneTemp, depending on the receiver's isPhoneTemp flag.
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.security.ICrypto;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderContact implements ICrypto, Serializable {
    @SerializedName("name_of_office")
    public String nameOfOffice;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("address_line1")
    public String addressLine1;
    @SerializedName("address_line2")
    public String addressLine2;
    @SerializedName("address_line3")
    public String addressLine3;

    @SerializedName("city")
    public String city;
    @SerializedName("zip")
    public String zip;
    @SerializedName("state")
    public String state;
    @SerializedName("country")
    public String country;

    @SerializedName("notes")
    public String notes;

    @SerializedName("phone")
    public String phone = "";

    // when set, equals compares phoneTemp instead of phone
    public boolean isPhoneTemp = false;

    public String phoneTemp = "";

    @SerializedName("after_hours_phone")
    public String afterHoursPhone;

    @SerializedName("fax")
    public String fax;

    @SerializedName("patient_coordinator_name")
    public String patientCoordinatorName;

    @SerializedName("patient_coordinator_phone")
    public String patientCoordinatorPhone;

    @SerializedName("book_appointment_phone")
    public String bookAppointmentPhone;

    @SerializedName("book_appointment_online")
    public String bookAppointmentOnline;

    @SerializedName("surgery_booking_number")
    public String surgeryBookingNumber;

    @SerializedName("address")
    public String address;


    public String getTitleMarker() {
        return nameOfOffice;
    }

    public String getDescriptionMarker() {
        // Missing second and third address lines are skipped; other empty parts still leave
        // commas.
        StringBuilder sb = new StringBuilder();
        // With line1 "1 Main St", city "Austin", zip "78701", state "TX" and country "US", the
        // result is "1 Main St\nAustin, 78701, TX, US".
        sb.append(addressLine1).append("\n");
        if (!Utils.isEmptyString(addressLine2)) {
            sb.append(addressLine2).append("\n");
        }
        if (!Utils.isEmptyString(addressLine3)) {
            sb.append(addressLine3).append("\n");
        }
        sb.append(city).append(", ").append(zip).append(", ").append(state).append(", ").append(country);
        return sb.toString();
    }

    public String getContentForMakeAppt() {

        StringBuilder sb = new StringBuilder();

        // Each later part is prefixed with "<br><br>", so when address is empty the output begins
        // with that separator.
        if (!Utils.isEmptyString(address)) {
            sb.append(address);
        }

        if (!Utils.isEmptyString(notes)) {
            sb.append("<br><br>").append(notes);
        }

        if (!Utils.isEmptyString(phone)) {
            // Only phone and fax get a label; the other values are appended bare. Address "A" and
            // phone "123" give "A<br><br>Phone: 123".
            sb.append("<br><br>").append("Phone: ").append(phone);
        }

        if (!Utils.isEmptyString(afterHoursPhone)) {
            sb.append("<br><br>").append(afterHoursPhone);
        }

        if (!Utils.isEmptyString(fax)) {
            sb.append("<br><br>").append("Fax: ").append(fax);
        }

        if (!Utils.isEmptyString(patientCoordinatorName)) {
            sb.append("<br><br>").append(patientCoordinatorName);
        }

        if (!Utils.isEmptyString(patientCoordinatorPhone)) {
            sb.append("<br><br>").append(patientCoordinatorPhone);
        }

        if (!Utils.isEmptyString(bookAppointmentPhone)) {
            sb.append("<br><br>").append(bookAppointmentPhone);
        }

        if (!Utils.isEmptyString(bookAppointmentOnline)) {
            sb.append("<br><br>").append(bookAppointmentOnline);
        }

        if (!Utils.isEmptyString(surgeryBookingNumber)) {
            sb.append("<br><br>").append(surgeryBookingNumber);
        }

        // The replacement runs over the whole assembled text, so any "</br>" inside the stored
        // fields also becomes "<br>".
        return sb.toString().replace("</br>", "<br>");
    }

    @Override
    public ArrayList<String> getFieldsCryptoIgnore() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the receiver's flag chooses the field: when a.isPhoneTemp is true, a.phoneTemp is
        // compared with b.phoneTemp whatever b's flag is.
        return isPhoneTemp ? phoneTemp.equals(( (ProviderContact)obj).phoneTemp) : phone.equals((( (ProviderContact)obj).phone));
    }
}
