/*
 * Wraps a single JSON string, dataArrJson, on top of the inherited BaseSender fields.
 */
package com.lordalia.doc.network.sender;

public class UpdatePermForMultiDbRcSender extends BaseSender {
    public String dataArrJson;

    public UpdatePermForMultiDbRcSender() {
        super();
    }

}
