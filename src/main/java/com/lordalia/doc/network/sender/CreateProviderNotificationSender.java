/*
 * Form for a provider notification on a smartlist: provider, order number, labels and message
 * text.
 */
package com.lordalia.doc.network.sender;

public class CreateProviderNotificationSender extends BaseSender {
    public String smartlistId;
    public String providerId;
    public String orderNumber;
    public String labels;
    public String message;
}
