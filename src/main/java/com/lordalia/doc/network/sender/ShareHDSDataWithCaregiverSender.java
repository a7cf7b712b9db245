/*
 * Form that shares HDS data with a caregiver: contact, first and last name, relationship or a
 * custom one, country and ISO codes, and deviceInfo.
 */
package com.lordalia.doc.network.sender;

public class ShareHDSDataWithCaregiverSender extends BaseSender {
    public String contact;
    public String relationship;
    public String customRelationship;
    public String firstName;
    public String lastName;
    public String isoCode;
    public String countryCode;
    public String deviceInfo;
}
