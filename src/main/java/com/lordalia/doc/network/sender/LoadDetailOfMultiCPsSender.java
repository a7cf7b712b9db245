/*
 * Form that loads the detail of several CPs by cpIds; siteInfo starts as true.
 */
package com.lordalia.doc.network.sender;

public class LoadDetailOfMultiCPsSender extends BaseSender {
    public String cpIds;
    public boolean siteInfo = true;
}
