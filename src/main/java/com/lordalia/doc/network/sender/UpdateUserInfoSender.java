/*
 * Profile update body with name, birthdate, gender and address fields, all strings that stay null
 * until set. toString prints only token and birthdate, so the other profile values are left out of
 * its output.
 */
package com.lordalia.doc.network.sender;

public class UpdateUserInfoSender extends BaseSender {
    public String firstName;
    public String lastName;
    public String birthdate;
    public String gender;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String country;
    public String zipCode;

    public UpdateUserInfoSender() {
        super();
    }

    @Override
    public String toString() {
        return "UpdateUserInfoSender{" +
                "token='" + token + '\'' +
                ", birthdate='" + birthdate + '\'' +
                '}';
    }
}
