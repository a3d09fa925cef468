/*
 * Receives the codes ReadThread reports when its read loop ends: 0, 2 or 3.
 */
package app.network;

public interface StatusListener {

    void onStatus(int statusCode);
}
