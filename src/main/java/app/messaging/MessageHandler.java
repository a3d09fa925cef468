/*
 * Callbacks for handlers: messages, titled notifications, and tagged events with arguments.
 */
package app.messaging;

import app.device.Listener;

public interface MessageHandler extends Listener {

    void handle(Message message);

    void notify(String title);

    void dispatch(String tag, String eventType, Object[] eventArgs);

}
