/*
 * Marker type with no fields and an empty constructor; its class alone carries the meaning.
 */
package com.lordalia.doc.delegate.eventbus;

public class NewMetaDataForRecurringItemEvent {
    public NewMetaDataForRecurringItemEvent() {

    }
}
