/*
 * Builds the body of a smart-list detail request. It defaults to page 1, size "all" and siteInfo
 * true, and callers set smartlistID before sending.
 */
package com.lordalia.doc.network.sender;

public class SmartListDetailSender extends BaseSender {
    public String smartlistID;
    public int page = 1;
    public String size = "all";
    public boolean siteInfo = true;



    public SmartListDetailSender() {
        super();
    }

    /**
     * The output covers token, reqTime, id and paging, but not siteInfo.
     */
    @Override
    public String toString() {
        return "SmartListDetailSender{" +
                "token='" + token + '\'' +
                ", reqTime='" + reqTime + '\'' +
                ", smartlistID='" + smartlistID + '\'' +
                ", page=" + page +
                ", size='" + size + '\'' +
                '}';
    }
}
