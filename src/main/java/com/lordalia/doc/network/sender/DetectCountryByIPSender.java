/*
 * No fields of its own: the request carries only BaseSender's token, time and device info.
 */
package com.lordalia.doc.network.sender;

public class DetectCountryByIPSender extends BaseSender {
}
