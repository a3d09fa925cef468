/*
 * Buffers up to 1000 Packet2 items in a blocking queue, and consumers block in nextMessage until
 * one is available. start binds a PushClient and replaces any running Producer with a fresh one
 * built from this queue. stop shuts down and interrupts that Producer. Both methods are
 * synchronized and clear the queue.
 */
package com.netease.npnssdk.push;

import com.netease.npnssdk.connection.Logger;
import com.netease.npnssdk.core.Packet2;

import java.util.concurrent.ArrayBlockingQueue;

public class MessageQueue {

  static final String TAG = Logger.tagFor(MessageQueue.class);
  ArrayBlockingQueue queue = new ArrayBlockingQueue<Packet2>(1000);
  MessageListener listener;
  PushClient client;
  private Producer producer;

  /**
   * Blocks indefinitely while the queue is empty; the cast assumes only Packet2 objects are
   * queued.
   */
  public Packet2 nextMessage() throws InterruptedException {
    return (Packet2) queue.take();
  }

  public synchronized void stop() {
    if (producer != null) {
      producer.shutdown();
      producer.interrupt();
      producer = null;
      Logger.verbose(TAG, "Stop producing messages");
    }
    queue.clear();
  }

  public void setListener(MessageListener listener) {
    this.listener = listener;
  }

  public synchronized void start(PushClient client) {
    this.client = client;

    if (producer != null) {
      producer.shutdown();
      producer.interrupt();
      producer = null;
    }
    queue.clear();
    producer = new Producer(this);
    producer.start();
    Logger.verbose(TAG, "Start producing messages");
  }
}
