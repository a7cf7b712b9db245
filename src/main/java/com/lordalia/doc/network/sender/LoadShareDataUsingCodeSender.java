/*
 * Form that loads shared data by a message code, with a population string.
 */
package com.lordalia.doc.network.sender;

public class LoadShareDataUsingCodeSender extends BaseSender {
    public String msgCode;
    public String population;
}
