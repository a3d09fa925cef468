/*
 * Immutable event pairing an account with a chat message and an int status.
 */
package com.netease.pigeon.model;

public class ChatMessageEvent {
    private final String account;
    
    private final ChatMessage message;
    
    /**
     * A separate status value for the event, which may differ from the message's own status.
     */
    private final int status;
    
    public ChatMessageEvent(final String account, final ChatMessage message, final int status) {
        this.account = account;
        this.message = message;
        this.status = status;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public ChatMessage getMessage() {
        return this.message;
    }
    
    public String getAccount() {
        return this.account;
    }
}
