package com.flurry.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Generic event bus; Listeners can subscribe to receive events, and publishers can send events to
 * any subscribed listeners.
 */
public class EventBus
{
    private static EventBus instance = null;
    private static final String TAG = EventBus.class.getSimpleName();

    private final MultiValueMap<String, WeakValueReference<EventListener<?>>> listenersByEvent;
    private final MultiValueMap<WeakValueReference<EventListener<?>>, String> eventsByListener;

    public synchronized static EventBus getInstance()
    {
        if (instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    /**
     * Resets the EventBus, clearing the current instance and all objects it contained
     */
    public synchronized static void reset()
    {
        if (instance != null) {
            instance.clear();
            instance = null;
        }
    }

    private EventBus()
    {
        listenersByEvent = new MultiValueMap<>();
        eventsByListener = new MultiValueMap<>();
    }

    /**
     * Subscribes a listener to listen for an event
     *
     * @param event    The name of the event the listener would like to listen for
     * @param listener The listener for the event, which will be notified of event callbacks
     */
    public synchronized void subscribe(final String event, final EventListener<?> listener)
    {
        if (TextUtils.isEmpty(event) || (listener == null)) {
            return;
        }

        WeakValueReference<EventListener<?>> weakListener = new WeakValueReference<>(listener);
        if (listenersByEvent.containsValue(event, weakListener)) {
            return;
        }

        listenersByEvent.add(event, weakListener);
        eventsByListener.add(weakListener, event);
    }

    /**
     * @param event    The name of the event to unsubscribe from
     * @param listener The listener to unsubscribe
     * @see #unsubscribeFromAll(EventListener)
     */
    public synchronized void unsubscribe(final String event, final EventListener<?> listener)
    {
        if (TextUtils.isEmpty(event)) {
            return; // event is null or empty
        }

        WeakValueReference<EventListener<?>> weakListener = new WeakValueReference<>(listener);
        listenersByEvent.remove(event, weakListener);
        eventsByListener.remove(weakListener, event);
    }

    /**
     * Removes all of the listeners associated with this event.
     *
     * @param event The name of the event to unsubscribe from
     * @see #unsubscribeFromAll(EventListener)
     */
    public synchronized void clearEvent(final String event)
    {
        if (TextUtils.isEmpty(event)) {
            return; // event is null or empty
        }

        Collection<WeakValueReference<EventListener<?>>> listeners = listenersByEvent.get(event);
        for (WeakValueReference<EventListener<?>> i : listeners) {
            eventsByListener.remove(i, event);
        }

        listenersByEvent.removeAll(event);
    }

    /**
     * Unsubscribes a listener from any event they are currently listening to
     *
     * @param listener The listener to unsubscribe
     */
    public synchronized void unsubscribeFromAll(final EventListener<?> listener)
    {
        if (listener == null) {
            return;
        }

        WeakValueReference<EventListener<?>> weakListener = new WeakValueReference<>(listener);
        Collection<String> subscribedEvents = eventsByListener.get(weakListener);

        for (String e : subscribedEvents) {
            listenersByEvent.remove(e, weakListener);
        }

        eventsByListener.removeAll(weakListener);
    }

    public synchronized void clear()
    {
        listenersByEvent.clear();
        eventsByListener.clear();
    }

    public synchronized int getListenerCount(final String event)
    {
        if (TextUtils.isEmpty(event)) {
            return 0; // event is null or empty
        }

        return listenersByEvent.get(event).size();
    }

    public synchronized List<EventListener<?>> getListeners(final String event)
    {
        if (TextUtils.isEmpty(event)) {
            return Collections.emptyList(); // event is null or empty
        }

        List<EventListener<?>> listeners = new ArrayList<>();

        Collection<WeakValueReference<EventListener<?>>> weakListeners = listenersByEvent.get(event);
        Iterator<WeakValueReference<EventListener<?>>> iterator = weakListeners.iterator();

        while (iterator.hasNext()) {
            WeakValueReference<EventListener<?>> ref = iterator.next();
            EventListener<?> listener = ref.get();

            if (listener == null) {
                iterator.remove();
            } else {
                listeners.add(listener);
            }
        }

        return listeners;
    }

    /**
     * Publishes an event, notifying all listeners listening for the event name, and providing
     * them the event object.
     *
     * @param event The event to be published
     */
    public void publish(final NamedEvent event)
    {
        if (event == null) {
            return; // event is null or empty
        }

        final Collection<EventListener<?>> listeners = getListeners(event.getName());

        // Each listener is notified from its own posted task
        for (final EventListener<?> listener : listeners) {
            AppContextHolder.getInstance().post(new SafeRunnable()
            {
                @Override
                public void safeRun()
                {
                    ((EventListener<NamedEvent>)listener).notify(event);
                }
            });
        }
    }
}
