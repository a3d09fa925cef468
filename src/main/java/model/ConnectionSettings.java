/*
 * Holds the fixed parameters for opening one connection: account credentials, an optional host,
 * two timeouts and five callback objects of the MUC, message, roster, connection-state and session
 * listener types. Values are gathered in the nested Builder, whose setters each return the builder
 * so calls can be chained, and build() copies them into a new instance. Nothing is checked on
 * build, so any field left unset is null, except the two timeouts, which fall back to the defaults
 * below.
 */
package model;

import app.chat.MessageListener;
import app.connection.ConnectionStateListener;
import app.connection.SessionListener;
import muc.MucCallback;
import roster.RosterCallback;

public class ConnectionSettings {

    /**
     * Starting values for the builder's two timeout fields, used when the matching setter is never
     * called.
     */
    private static final int DEFAULT_REPLY_TIMEOUT = 30000;
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;

    private final String username;
    private final String password;
    private final String host;
    private final int replyTimeout;
    private final int connectTimeout;
    private final MucCallback mucCallback;
    private final MessageListener groupHandler;
    private final RosterCallback rosterListener;
    private final ConnectionStateListener settingsHandler;
    private final SessionListener otherHandler;

    /**
     * Private so instances come only from Builder.build(); each field is copied once here, so
     * changing the builder afterwards leaves an already built object unchanged.
     */
    private ConnectionSettings(Builder builder) {
        this.username = builder.username;
        this.password = builder.password;
        this.host = builder.host;
        this.replyTimeout = builder.replyTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.mucCallback = builder.mucCallback;
        this.groupHandler = builder.groupHandler;
        this.rosterListener = builder.rosterListener;
        this.settingsHandler = builder.settingsHandler;
        this.otherHandler = builder.otherHandler;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public int getReplyTimeout() {
        return replyTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public MucCallback getMucCallback() {
        return mucCallback;
    }

    public MessageListener getGroupHandler() {
        return groupHandler;
    }

    public RosterCallback getRosterListener() {
        return rosterListener;
    }

    public ConnectionStateListener getSettingsHandler() {
        return settingsHandler;
    }

    public SessionListener getOtherHandler() {
        return otherHandler;
    }

    /**
     * Collects values in mutable fields; setters store their argument as given, so null, zero or
     * negative values are accepted, and calling a setter twice keeps the last value.
     */
    public static class Builder {

        private String username;
        private String password;
        private MucCallback mucCallback;
        private MessageListener groupHandler;
        private RosterCallback rosterListener;
        private ConnectionStateListener settingsHandler;
        private SessionListener otherHandler;
        /**
         * Timeouts start from the class defaults, for example 30000 for replies, and host starts
         * null and stays so unless setHost is called.
         */
        private int replyTimeout = DEFAULT_REPLY_TIMEOUT;
        private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        private String host = null;

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setReplyTimeout(int replyTimeout) {
            this.replyTimeout = replyTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setMucCallback(MucCallback mucCallback) {
            this.mucCallback = mucCallback;
            return this;
        }

        public Builder setGroupHandler(MessageListener groupHandler) {
            this.groupHandler = groupHandler;
            return this;
        }

        public Builder setRosterListener(RosterCallback rosterListener) {
            this.rosterListener = rosterListener;
            return this;
        }

        public Builder setSettingsHandler(ConnectionStateListener settingsHandler) {
            this.settingsHandler = settingsHandler;
            return this;
        }

        public Builder setOtherHandler(SessionListener otherHandler) {
            this.otherHandler = otherHandler;
            return this;
        }

        /**
         * Each call returns a separate instance built from the current values, so one builder can
         * produce several settings objects, varying a field between calls.
         */
        public ConnectionSettings build() {
            return new ConnectionSettings(this);
        }
    }
}
