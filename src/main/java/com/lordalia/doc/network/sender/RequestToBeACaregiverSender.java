/*
 * Form asking to become a caregiver: contact, relationship or a custom one, country and ISO codes,
 * and deviceInfo.
 */
package com.lordalia.doc.network.sender;

public class RequestToBeACaregiverSender extends BaseSender {
    public String contact;
    public String relationship;
    public String customRelationship;
    public String isoCode;
    public String countryCode;
    public String deviceInfo;
}
