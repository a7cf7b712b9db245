/*
 * Carries one provider model in a public field, assigned by the sole constructor.
 */
package com.lordalia.doc.delegate.eventbus;

import com.lordalia.doc.realm.model.ProviderModel;

public class OpenProviderProfileEvent {
    public ProviderModel provider;

    public OpenProviderProfileEvent(ProviderModel provider) {
        this.provider = provider;
    }

}
