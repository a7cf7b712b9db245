/*
 * Form that asks for the HDS permission of one provider; the constructor takes the provider ID
 * after BaseSender fills the common fields.
 */
package com.lordalia.doc.network.sender;

public class CheckHDSPermForProviderSender extends BaseSender {
    public String providerId;

    public CheckHDSPermForProviderSender(String providerId) {
        super();
        this.providerId = providerId;
    }
}
