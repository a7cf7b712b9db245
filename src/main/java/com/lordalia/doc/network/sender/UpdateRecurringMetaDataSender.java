/*
 * Carries slId, a daylist string, a float orderNumber and a data string. toString reports only
 * token, so none of these appear in its output.
 */
package com.lordalia.doc.network.sender;

public class UpdateRecurringMetaDataSender extends BaseSender {
    public String slId;
    public String daylist;
    public float orderNumber;
    public String data;

    public UpdateRecurringMetaDataSender() {
        super();
    }


    @Override
    public String toString() {
        return "UpdateRecurringMetaDataSender{" + "token='" + token + '\'' + '}';
    }
}
