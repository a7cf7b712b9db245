/*
 * Carries the formatted last-sync timestamp string that both saveLastUpdatedDateToDB methods post.
 */
package com.lordalia.doc.delegate.eventbus;

public class UpdateHDSLatestSyncDateEvent {
    public String latestSyncDate;

    public UpdateHDSLatestSyncDateEvent(String dateSync) {
        this.latestSyncDate = dateSync;
    }
}
