/*
 * Form that creates shared my-list records for one smartlist from itemListJson.
 */
package com.lordalia.doc.network.sender;

public class CreateSharedMylistRecordsSender extends BaseSender {
    public String smartlistId;
    public String itemListJson;
}
