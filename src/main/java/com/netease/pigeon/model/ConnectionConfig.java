package com.netease.pigeon.model;

import com.netease.pigeon.model2.Marker;
import com.netease.pigeon.roster.RosterListener2;
import com.netease.pigeon.connection.ConnectionErrorListener;
import com.netease.pigeon.connection.ConnectionStateListener;
import com.netease.pigeon.message.MessageListener;

public class ConnectionConfig {
  private final ConnectionStateListener callback;
  private final int connectTimeout;
  private final MessageListener listener;
  private final int readTimeout;
  private final ConnectionErrorListener security;
  private final String serviceName;
  private final String host;
  private final RosterListener2 socketFactory;
  private final String resource;
  private final Marker sslFactory;
  private int port;

  /**
   * Copies every builder value, so later builder changes never reach a config that is already
   * built. Anything never set, such as host or the listeners, stays null.
   */
  private ConnectionConfig(Builder builder) {
    this.host = builder.host;
    this.serviceName = builder.serviceName;
    this.resource = builder.resource;
    this.readTimeout = builder.readTimeout;
    this.connectTimeout = builder.connectTimeout;
    this.sslFactory = builder.sslFactory;
    this.listener = builder.listener;
    this.socketFactory = builder.socketFactory;
    this.security = builder.security;
    this.callback = builder.callback;
    this.port = builder.port;
  }

  public ConnectionStateListener getCallback() {
    return this.callback;
  }

  public int getConnectTimeout() {
    return this.connectTimeout;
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

  public ConnectionErrorListener getSecurity() {
    return this.security;
  }

  public String getServiceName() {
    return this.serviceName;
  }

  public String getHost() {
    return this.host;
  }

  public RosterListener2 getSocketFactory() {
    return this.socketFactory;
  }

  public static class Builder {
    private ConnectionStateListener callback;
    private int connectTimeout;
    private MessageListener listener;
    private int port;
    private int readTimeout;
    private ConnectionErrorListener security;
    private boolean secure;
    private String serviceName;
    private String host;
    private RosterListener2 socketFactory;
    private String resource;
    private Marker sslFactory;

    /**
     * 5222 is the standard XMPP client port and is used unless setPort or setSecure changes it.
     */
    public Builder() {
      this.readTimeout = 30000;
      this.connectTimeout = 10000;
      this.resource = null;
      this.secure = false;
      this.port = 5222;
    }

    /**
     * Each call makes a new config, so one builder can produce several.
     */
    public ConnectionConfig build() {
      return new ConnectionConfig(this);
    }

    public Builder setCallback(ConnectionStateListener callback1) {
      this.callback = callback1;
      return this;
    }

    public Builder setListener(MessageListener listener1) {
      this.listener = listener1;
      return this;
    }

    public Builder setPort(int port1) {
      this.port = port1;
      return this;
    }

    /**
     * Only chooses the port: 5223 (legacy direct TLS) when secure, 5222 otherwise. Whichever of
     * setSecure and setPort runs last wins.
     */
    public Builder setSecure(boolean secure1) {
      return this.setPort(secure1 ? 5223 : 5222);
    }

    public Builder setSecurity(ConnectionErrorListener security1) {
      this.security = security1;
      return this;
    }

    public Builder setServiceName(String serviceName) {
      this.serviceName = serviceName;
      return this;
    }

    public Builder setHost(String host) {
      this.host = host;
      return this;
    }
  }
}
