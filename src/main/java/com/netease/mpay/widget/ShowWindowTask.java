/*
 * Draws the alert through FloatingWindowManager using the service's current view, then schedules
 * DismissWindowTask after the service's duration. Both values are read from the service when this
 * task runs, not when it was posted.
 */
package com.netease.mpay.widget;

class ShowWindowTask implements Runnable {

    final AlerterWindowService service;
    final String text;
    final String gravity;
    final String x;
    final String y;

    ShowWindowTask( AlerterWindowService service, String text, String gravity ,String x,String y){
        this.service = service;
        this.text = text;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        FloatingWindowManager.show(service.getApplicationContext(), text, gravity,x,y, service.view);
        service.handler.postDelayed(new DismissWindowTask(this), service.duration);
    }
}
