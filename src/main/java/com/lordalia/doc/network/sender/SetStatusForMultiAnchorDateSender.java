/*
 * Form that sets the status of several anchor dates, with a timezone and its label.
 */
package com.lordalia.doc.network.sender;

public class SetStatusForMultiAnchorDateSender extends BaseSender {
    public String data;
    public String timezone;
    public String timezoneLabel;
}
