/*
 * Asks the server for an "fp_token" and hands the reply to a caller-supplied callback.
 * requestToken builds an FpTokenIQ, sends it on this manager's connection under a fresh stanza id,
 * and registers the callback with the shared ChatConnection under that id. The reply is then
 * delivered through the callback by code elsewhere. getInstance keeps one manager per XMPP
 * connection.
 */
package com.netease.pigeon.media;

import android.content.Context;

import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.media.iq.FpTokenIQ;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class FpTokenManager extends Manager {
  /**
   * The WeakHashMap holds each connection key weakly, so a manager does not keep its connection
   * alive once nothing else refers to it.
   */
  private static final Map<XMPPConnection, FpTokenManager> instances = new WeakHashMap<>();

  /**
   * Synchronized so two threads asking for the same connection cannot create two managers. The
   * context is used only when the manager is first created.
   */
  public static synchronized FpTokenManager getInstance(
      Context context, XMPPConnection connection) {
    FpTokenManager manager = instances.get(connection);
    if (manager == null) {
      manager = new FpTokenManager(context, connection);
      instances.put(connection, manager);
    }
    return manager;
  }

  private final ChatConnection source;

  private FpTokenManager(Context context, XMPPConnection connection) {
    super(connection);
    this.source = ChatConnection.getInstance(context);
  }

  public void requestToken(Callback callback) {
    if (callback == null) {
      return;
    }
    // The random id is both the stanza id and the key under which the callback is registered, so
    // the reply can be matched to this request.
    String id = UUID.randomUUID().toString();
    IQ iq = new FpTokenIQ();
    iq.setStanzaId(id);
    try {
      connection().sendStanza(iq);
    } catch (SmackException.NotConnectedException e) {
      e.printStackTrace();
      callback.onFailure();
      return;
    }
    // The callback is registered only after a successful send; on NotConnectedException it gets
    // onFailure and is never registered.
    source.addMediaCallback(id, callback);
  }

  public interface Callback {
    void onFailure();

    void onResult(boolean success);

    void onToken(String token, String product, boolean isDev);
  }
}
