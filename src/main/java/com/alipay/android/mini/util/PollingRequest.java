package com.alipay.android.mini.util;

import android.os.Handler;
import android.os.Looper;

import app.item.ReadableItem;
import task.NetRequest;
import task.ProcessListener;

/**
 * A page's poll: asks the server under the action's name and address for the page that follows, through
 * the task's dispatcher. The answer's page may poll again (start); refresh asks at once; reset stops
 * the poll when the page is left.
 */
public class PollingRequest {

    /** Sends the poll on the main thread, as the window's own requests are sent. */
    public static class Poller extends Handler {

        private final PollingRequest poll;

        Poller(PollingRequest poll) {
            super(Looper.getMainLooper());
            this.poll = poll;
        }

        public void refresh() {
            post(new Runnable() {

                @Override
                public void run() {
                    poll.send();
                }
            });
        }
    }

    private final String name;

    private final String url;

    private final ProcessListener task;

    private final Poller handler = new Poller(this);

    private boolean running;

    /** {@code window} is the page that polls (the request needs nothing of it). */
    public PollingRequest(String name, String url, ProcessListener task, ReadableItem window) {
        this.name = name;
        this.url = url;
        this.task = task;
    }

    public synchronized void start() {
        running = true;
        handler.refresh();
    }

    public synchronized void reset() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public Poller getHandler() {
        return handler;
    }

    synchronized void send() {
        if (!running) {
            return;
        }
        NetRequest request = task.getPollListener().getRequest();
        request.getHeader().setName(name);
        request.getHeader().setContent(url);
        running = task.getDispatcher().dispatch();
    }
}
