/*
 * Immutable settings for opening a chat connection: account jid and password, timeouts, port, and
 * listeners for connection state, messages, roster changes and errors. Values are gathered in the
 * nested Builder and copied once by build(). The Builder starts with a read timeout of 30000, an
 * ack timeout of 10000 and port 5222. It has no setters for the timeouts, resource or sslFactory,
 * so a built config keeps those defaults or null.
 */
package com.netease.pigeon.model;

import com.netease.pigeon.model2.Marker;
import com.netease.pigeon.roster.RosterChangeListener;
import com.netease.pigeon.connection.ConnectionErrorListener;
import com.netease.pigeon.connection.ConnectionStateListener;
import com.netease.pigeon.message.MessageListener;

public class ConnectionConfig {
  private final ConnectionStateListener callback;
  private final int ackTimeout;
  private final MessageListener listener;
  private final int readTimeout;
  private final ConnectionErrorListener errorListener;
  private final String jid;
  private final String password;
  private final RosterChangeListener rosterListener;
  private final String resource;
  private final Marker sslFactory;
  /**
   * Not final, unlike the other fields, but no method changes it after construction.
   */
  private int port;

  /**
   * Copies every builder value, so later builder changes never reach a config that is already
   * built. Anything never set, such as password or the listeners, stays null.
   */
  private ConnectionConfig(Builder builder) {
    this.password = builder.password;
    this.jid = builder.jid;
    this.resource = builder.resource;
    this.readTimeout = builder.readTimeout;
    this.ackTimeout = builder.ackTimeout;
    this.sslFactory = builder.sslFactory;
    this.listener = builder.listener;
    this.rosterListener = builder.rosterListener;
    this.errorListener = builder.errorListener;
    this.callback = builder.callback;
    this.port = builder.port;
  }

  public ConnectionStateListener getCallback() {
    return this.callback;
  }

  public int getAckTimeout() {
    return this.ackTimeout;
  }

  public MessageListener getListener() {
    return this.listener;
  }

  public int getPort() {
    return this.port;
  }

  public int getReadTimeout() {
    return this.readTimeout;
  }

  public ConnectionErrorListener getErrorListener() {
    return this.errorListener;
  }

  public String getJid() {
    return this.jid;
  }

  public String getPassword() {
    return this.password;
  }

  public RosterChangeListener getRosterListener() {
    return this.rosterListener;
  }

  /**
   * Chained setters return the same builder. Each build() call makes a new config from the
   * builder's current values.
   */
  public static class Builder {
    private ConnectionStateListener callback;
    private int ackTimeout;
    private MessageListener listener;
    private int port;
    private int readTimeout;
    private ConnectionErrorListener errorListener;
    private boolean secure;
    private String jid;
    private String password;
    private RosterChangeListener rosterListener;
    private String resource;
    private Marker sslFactory;

    public Builder() {
      this.readTimeout = 30000;
      this.ackTimeout = 10000;
      this.resource = null;
      this.secure = false;
      this.port = 5222;
    }

    public ConnectionConfig build() {
      return new ConnectionConfig(this);
    }

    public Builder setConnectionListener(ConnectionStateListener callback1) {
      this.callback = callback1;
      return this;
    }

    public Builder setMessageListener(MessageListener listener1) {
      this.listener = listener1;
      return this;
    }

    public Builder setPort(int port1) {
      this.port = port1;
      return this;
    }

    /**
     * Only sets the port: true gives 5223, false gives 5222. Calls are applied in order, so
     * setSecure then setPort(7000) leaves 7000, and setPort(7000) then setSecure(false) leaves
     * 5222.
     */
    public Builder setSecure(boolean secure1) {
      return this.setPort(secure1 ? 5223 : 5222);
    }

    public Builder setErrorListener(ConnectionErrorListener errorListener1) {
      this.errorListener = errorListener1;
      return this;
    }

    public Builder setJid(String jid) {
      this.jid = jid;
      return this;
    }

    public Builder setPassword(String password) {
      this.password = password;
      return this;
    }

    public Builder setRosterListener(RosterChangeListener rosterListener) {
      this.rosterListener = rosterListener;
      return this;
    }
  }
}
