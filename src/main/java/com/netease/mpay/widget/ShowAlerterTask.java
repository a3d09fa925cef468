/*
 * Delayed retry posted by AlerterWindowService while another alert window is showing. Running it
 * repeats the showAlerter check with the same text and position, so one more retry may follow.
 */
package com.netease.mpay.widget;

class ShowAlerterTask implements Runnable {

    final AlerterWindowService service;
    final String text;
    final String gravity;
    final String x;
    final String y;

    ShowAlerterTask( AlerterWindowService service, String text, String gravity ,String x,String y ) {
        this.service = service;
        this.text = text;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        service.showAlerter( text, gravity, x,y);
    }
}
