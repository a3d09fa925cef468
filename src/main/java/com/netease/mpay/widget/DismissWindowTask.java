/*
 * Removes the floating alert window through the service's application context once the time
 * scheduled by ShowWindowTask has passed.
 */
package com.netease.mpay.widget;

class DismissWindowTask implements Runnable {

    final ShowWindowTask task;

    DismissWindowTask(ShowWindowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FloatingWindowManager.dismiss(task.service.getApplicationContext());
    }
}
