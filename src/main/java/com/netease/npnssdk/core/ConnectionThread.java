package com.netease.npnssdk.core;

/**
 * Runs connect on its own thread, off the caller's thread.
 */
class ConnectionThread extends Thread {

    final ConnectionService service;

    ConnectionThread(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connect();
    }
}
