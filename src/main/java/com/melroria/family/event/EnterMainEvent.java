package com.melroria.family.event;

/**
 * Tells a waiting screen to hand over to the main screen; the event type alone is the message.
 */
public class EnterMainEvent {
}
