/*
 * Loads HDS sharing users; the form is only BaseSender's token, time and device info.
 */
package com.lordalia.doc.network.sender;

public class LoadHDSSharingUsersSender extends BaseSender {
}
