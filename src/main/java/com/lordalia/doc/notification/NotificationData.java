/*
 * Plain holder for one notification's fields, filled from alarm extras by AlarmReceiver and passed
 * on to PushUtil.
 */
package com.lordalia.doc.notification;

public class NotificationData {
    public String smartlistName;
    public String smartlistId;
    public String itemId;

    public String title;
    public String message;

    /**
     * The constructor does not set itemType, providerName or avatarUrl, so they stay null unless
     * assigned later.
     */
    public String itemType;
    public String date;
    public String userId;
    public String providerName;
    public String avatarUrl;
    public boolean isCMNotification;

    public NotificationData(String userId, String smartlistName, String smartlistId, String itemId, String title, String message, String date, boolean isCMNotification) {
        this.userId = userId;
        this.smartlistName = smartlistName;
        this.smartlistId = smartlistId;
        this.itemId = itemId;
        this.title = title;
        this.message = message;
        this.date = date;
        this.isCMNotification = isCMNotification;

    }

}
