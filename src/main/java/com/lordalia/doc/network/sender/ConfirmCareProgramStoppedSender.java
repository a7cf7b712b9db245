/*
 * Form that confirms the care program cpId has stopped.
 */
package com.lordalia.doc.network.sender;

public class ConfirmCareProgramStoppedSender extends BaseSender {
    public String cpId;
}
