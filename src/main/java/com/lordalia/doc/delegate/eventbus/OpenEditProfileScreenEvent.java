/*
 * Member-less class; the type by itself is the whole message.
 */
package com.lordalia.doc.delegate.eventbus;

public class OpenEditProfileScreenEvent {
}
