/*
 * Requests an activity feed starting at page 1 with size "all", an empty type and siteInfo false.
 * toString reports paging and type along with token and reqTime.
 */
package com.lordalia.doc.network.sender;

public class UserActivityFeedsSender extends BaseSender {
    public String size = "all";
    public int page = 1;
    public String type = "";
    public boolean siteInfo;

    public UserActivityFeedsSender() {
        super();
    }

    @Override
    public String toString() {
        return "UserActivityFeedsSender{" +
                "token='" + token + '\'' +
                ", reqTime='" + reqTime + '\'' +
                ", size=" + size +
                ", page=" + page +
                ", type='" + type + '\'' +
                '}';
    }
}
