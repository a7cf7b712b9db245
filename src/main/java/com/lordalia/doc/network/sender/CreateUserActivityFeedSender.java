/*
 * Form that creates a user activity feed entry for site siteId from data.
 */
package com.lordalia.doc.network.sender;

public class CreateUserActivityFeedSender extends BaseSender {
    public String siteId;
    public String data;
}
