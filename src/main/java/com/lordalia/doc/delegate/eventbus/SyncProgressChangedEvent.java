/*
 * Two public fields, a float progress and a show flag, set after construction.
 */
package com.lordalia.doc.delegate.eventbus;

public class SyncProgressChangedEvent {
    public float totalProgress;
    public boolean isShowProgress;
}
