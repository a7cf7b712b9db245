/*
 * Form that creates a new shared HDS sample from the data and userSettings strings.
 */
package com.lordalia.doc.network.sender;

public class CreateNewHdsSharedSampleSender extends BaseSender {
    public String data;
    public String userSettings;
}
