/*
 * Declares one callback taking a server result, an event id, a type and a stamped token.
 */
package com.netease.npnssdk.push;

import com.netease.npnssdk.core.ServerResult;
import com.netease.npnssdk.core.StampedToken;

public interface PushListener {
  void deliver(ServerResult result, String eventId, String type, StampedToken token);
}
