/*
 * Form that shares HDS data with the provider dashboard dashboardId.
 */
package com.lordalia.doc.network.sender;

public class ShareHDSDataWithProviderSender extends BaseSender {
    public String dashboardId;
}
