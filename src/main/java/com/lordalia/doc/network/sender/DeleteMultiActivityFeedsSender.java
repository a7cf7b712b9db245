/*
 * Form that deletes several activity feeds by ids, with an integer stoppedByProvider.
 */
package com.lordalia.doc.network.sender;

public class DeleteMultiActivityFeedsSender extends BaseSender {
    public String ids;
    public int stoppedByProvider;
}
