/*
 * Delivers system messages to a handler set through setters before the receiver gets broadcasts.
 * Each broadcast's topic picks the PushCommand used to parse the message. A message without a
 * msgId reaches the handler only if its topic matches the configured topic. A message with a msgId
 * reaches it only if that id equals the configured msgId.
 */
package com.netease.pushservice.receiver;

import pushmessage.MessageHandler;
import pushmessage.PushMessage;

import util.Logger;
import util.MessageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.core.PushCommand;

import org.json.JSONException;

public class SystemMessageReceiver extends BroadcastReceiver {
  private static final String TAG = Logger.tag(SystemMessageReceiver.class);
  private String topic;
  private MessageHandler eventHandler;
  /**
   * Holds the last parsed message and is overwritten on each broadcast that reaches parsing.
   */
  private PushMessage message;
  private String msgId;

  /**
   * 设置请求
   *
   * @param msgId
   */
  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  /**
   * 设置事件处理handler
   *
   * @param eventHandler
   */
  public void setEventHandler(MessageHandler eventHandler) {
    this.eventHandler = eventHandler;
  }

  /**
   * set topic to request.
   * @param topic
   */
  public void setTopic(String topic) { this.topic = topic; }

  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.info(TAG, "receive system message.");
    // This local topic shadows the field; the configured value is read later as this.topic.
    String topic = intent.getStringExtra("topic");
    String msg = intent.getStringExtra("message");
    Logger.info("register receivce", "topic: " + topic + ", message: " + msg);
      // Without a handler the broadcast is only logged and not parsed.
      if (eventHandler == null) {
          Logger.debug(TAG, "there is no event handler to receive system message.");
      } else {
            // A topic like "a/specify" uses the part after the first '/' (specify); a topic
            // without '/' is used whole.
            PushCommand tpc = topic.contains("/") ? PushCommand.valueOf(topic.split("/")[1]) : PushCommand.valueOf(topic);
            message = MessageUtils.parseMessage(tpc, msg);
            if (!message.getContent().has("msgId")) {
              // The match ignores case; a null configured topic never matches.
              if (topic.equalsIgnoreCase(this.topic)) {
                eventHandler.onMessage(message);
              }
            } else {
              try {
                // A null configured msgId never matches. A JSONException while reading msgId is
                // logged and the message is dropped.
                if (message.getContent().getString("msgId").equals(msgId)) {
                  eventHandler.onMessage(message);
                }
              } catch (JSONException e) {
                Logger.error(TAG, "get msgId failed --> JSON exception", e);
              }
            }
        }
  }
}
