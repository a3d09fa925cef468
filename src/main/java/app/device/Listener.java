/*
 * One no-argument callback, onFinished, with nothing passed back.
 */
package app.device;

public interface Listener {

    void onFinished();
}
