/*
 * Builds the call that updates one patient smart list item. The constructor encrypts the sender
 * with the current user's KHS label, so a current user must be set first: calling getLabelKHS on a
 * null user throws a NullPointerException.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;

import retrofit2.Call;

public class UpdatePatientSmartlistItemRequest extends BaseRequest {

    public UpdatePatientSmartListItemSender sender;

    public UpdatePatientSmartlistItemRequest(UpdatePatientSmartListItemSender sender) {
        this.sender = sender;
        sender.encrypt(GlobalSingleton.INSTANCE.getUserCurrent().getLabelKHS());
    }

    /**
     * The encrypted data is always sent. The unencrypted copy is sent only when isDashboardEnroll
     * is true and is null otherwise.
     */
    @Override
    protected Call getCall(IApi apiInterface) {
        return apiInterface.updatePatientSmartlistItem(sender.token, sender.itemId, sender.smartlistId,
                sender.getDataEncrypted(), sender.isDashboardEnroll ? sender.getDataUnEncrypted() : null, sender.deviceInfo);
    }
}
