/*
 * Posted by startDiscovery with a 30-second delay; it forces completion with whatever best result
 * has arrived if discovery is still open.
 */
package app.packet;

import text.codec.StringDecoder;

class TimeoutTask implements Runnable {

    final ServiceBinder owner;

    TimeoutTask(ServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.finished) {
            Logger.verbose(ServiceBinder.logTag, StringDecoder.decode(""));
            owner.notifyFinished();
        }
    }
}
