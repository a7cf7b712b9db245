/*
 * Form that creates several shared my-list records from one dataJson string.
 */
package com.lordalia.doc.network.sender;

public class CreateMultiSharedMyListRecordSender extends BaseSender {
    public String dataJson;
}
