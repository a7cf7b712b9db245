/*
 * Form that resends a dashboard or caregiver invitation to the given account.
 */
package com.lordalia.doc.network.sender;

public class ResendInvitationForDashboardOrCaregiverSender extends BaseSender {
    public String account;
}
