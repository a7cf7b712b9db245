// Stand-in: the app's API server (see README); the mail and SMS it would send
package com.lordalia.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mail and SMS the server would send (activation links, reset links, codes, invitations): kept
 * in order and printed to stdout so a user can follow them.
 */
public class Outbox {

    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    public static class Message {
        /** An email address or a phone number. */
        public final String to;
        public final String text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
        }

        /** The first link in the text, or null. */
        public String link() {
            Matcher matcher = LINK.matcher(text);
            return matcher.find() ? matcher.group() : null;
        }

        @Override
        public String toString() {
            return "to " + to + ": " + text;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    public synchronized void send(String to, String text) {
        Message message = new Message(to, text);
        messages.add(message);
        System.out.println("[outbox] " + message);
    }

    public synchronized List<Message> all() {
        return new ArrayList<>(messages);
    }

    /** The latest message to this address or number, or null. */
    public synchronized Message last(String to) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).to.equalsIgnoreCase(to)) {
                return messages.get(i);
            }
        }
        return null;
    }
}
