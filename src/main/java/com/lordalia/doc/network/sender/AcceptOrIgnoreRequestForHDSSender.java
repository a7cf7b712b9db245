/*
 * Form to accept or ignore an HDS sharing request on a record, with its own deviceInfo string.
 */
package com.lordalia.doc.network.sender;

public class AcceptOrIgnoreRequestForHDSSender extends BaseSender {
    public String recordId;
    public String accept;
    public String isCargiver;
    public String deviceInfo;
}
