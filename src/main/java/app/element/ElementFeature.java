package app.element;

import app.event.Event;

/** Takes the events of a pay window: true when it dealt with the event. */
public interface ElementFeature {

    boolean handleCallback(Object source, Event event);
}
