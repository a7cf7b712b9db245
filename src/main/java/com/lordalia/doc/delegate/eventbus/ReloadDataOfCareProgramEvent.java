/*
 * Carries a single success flag, set through the constructor and read as a public field.
 */
package com.lordalia.doc.delegate.eventbus;

public class ReloadDataOfCareProgramEvent {
    public boolean isSuccessful;

    public ReloadDataOfCareProgramEvent(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }
}
