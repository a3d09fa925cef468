/*
 * Callback that reports either a successful connection or a failure, tagged with one of eight
 * reason categories and the error text.
 */
package com.netease.pigeon.connection;

public interface ConnectionStateListener {

    void onConnected();

    enum FailureReason {
        connection,
        sasl,
        noresponse,
        init,
        offline_stanza_timeout,
        io,
        xmpp,
        smack
    }

    void onFailure(FailureReason reason, String error);

}
