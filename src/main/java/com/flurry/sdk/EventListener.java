package com.flurry.sdk;

public interface EventListener <T extends NamedEvent>
{
    /**
     * Notifies a listener of an event.
     *
     * @param event The event that triggered the notification
     */
    void notify(T event);
}
