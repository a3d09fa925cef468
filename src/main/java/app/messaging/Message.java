/*
 * Declares no methods; implementing it only marks a type as a message.
 */
package app.messaging;

public interface Message {

}
