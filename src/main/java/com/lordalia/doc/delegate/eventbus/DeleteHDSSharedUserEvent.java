/*
 * Carries one int, the shared account number, set through the constructor.
 */
package com.lordalia.doc.delegate.eventbus;

public class DeleteHDSSharedUserEvent {
    public int sharedAccNo;

    public DeleteHDSSharedUserEvent(int sharedAccNo) {
        this.sharedAccNo = sharedAccNo;
    }
}
