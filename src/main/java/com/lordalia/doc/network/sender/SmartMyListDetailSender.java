/*
 * Builds the body of a smart-list detail request for the user's own list. size defaults to "all"
 * and siteInfo to false, while smartlistId and validateCpIds are left null for the caller.
 */
package com.lordalia.doc.network.sender;

public class SmartMyListDetailSender extends BaseSender {
    public String smartlistId;
    public String size = "all";
    public String validateCpIds;
    public boolean siteInfo;

    public SmartMyListDetailSender() {
        super();
    }


    @Override
    public String toString() {
        return "SmartMyListDetailSender{" +
                "token='" + token + '\'' +
                ", smartlistID='" + smartlistId + '\'' +
                '}';
    }
}
