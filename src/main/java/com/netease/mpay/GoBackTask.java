/*
 * Runnable whose run only calls goBackOrFinish on the LoginFlow host it was given.
 */
package com.netease.mpay;

class GoBackTask implements Runnable {

    final LoginFlow host;

    GoBackTask(LoginFlow host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.goBackOrFinish();
    }
}
