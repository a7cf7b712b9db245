/*
 * Form that deletes one activity feed entry, given by id.
 */
package com.lordalia.doc.network.sender;

public class DeleteActivityFeedSender extends BaseSender {
    public String id;
}
