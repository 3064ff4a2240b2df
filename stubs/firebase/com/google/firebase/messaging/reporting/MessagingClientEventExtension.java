// Stand-in for the Firebase SDK: a delivery event, serialised as UTF-8 text.
package com.google.firebase.messaging.reporting;

import java.nio.charset.StandardCharsets;

public final class MessagingClientEventExtension {
    private final String event;
    public MessagingClientEventExtension(String event) { this.event = event; }
    public byte[] toByteArray() { return event.getBytes(StandardCharsets.UTF_8); }
}
