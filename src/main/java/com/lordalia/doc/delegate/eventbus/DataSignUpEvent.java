/*
 * Wraps a sign-up sender behind a read-only getter; nothing in this class assigns the field.
 */
package com.lordalia.doc.delegate.eventbus;

import com.lordalia.doc.network.sender.SignUpSender;

public class DataSignUpEvent {
    private SignUpSender sender;

    public SignUpSender getSender() {
        return sender;
    }
}
