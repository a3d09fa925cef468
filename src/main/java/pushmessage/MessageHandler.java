/*
 * Callback that receives push messages, one per onMessage call.
 */
package pushmessage;

public interface MessageHandler {
    void onMessage(PushMessage message);
}
