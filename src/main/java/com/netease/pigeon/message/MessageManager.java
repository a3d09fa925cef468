/*
 * Sends chat messages over an XMPP connection and records them in a message store for the
 * connection user's bare JID. One manager is kept per connection in a weak map, so an entry can be
 * dropped once the connection is no longer referenced elsewhere. createMessage builds a new
 * message, tries to send it and inserts it, while resendMessage reloads a failed message and
 * retries it. Both go through sendMessage, which turns a ChatMessage into a Smack Message stanza
 * and then registers the message id with ChatConnection as awaiting acknowledgement.
 */
package com.netease.pigeon.message;

import android.content.Context;

import com.netease.pigeon.connection.ChatConnection;
import com.netease.pigeon.media.extensionelement.MediaExtensionElement;
import com.netease.pigeon.model.ChatMessage;
import com.netease.pigeon.store.MessageStoreFactory;
import com.netease.pigeon.store.api.MessageStore;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.jxmpp.util.XmppDateTime;
import org.jxmpp.util.XmppStringUtils;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class MessageManager extends Manager {

    /**
     * Keys are held weakly, so this map alone does not keep a connection alive. All access goes
     * through the synchronized getInstance.
     */
    private static final Map<XMPPConnection, MessageManager> instances = new WeakHashMap<>();

    private final MessageStore messageStore;
    private final ChatConnection sessionStore;

    private MessageManager(Context context, XMPPConnection connection) {
        super(connection);
        // The store account comes from the connection's user via parseBareJid.
        this.messageStore = MessageStoreFactory.getMessageStore(context, XmppStringUtils.parseBareJid(connection().getUser()));
        this.sessionStore = ChatConnection.getInstance(context);
    }

    /**
     * Synchronized so that concurrent callers for the same connection share one instance instead
     * of each creating their own.
     */
    public static synchronized MessageManager getInstance(Context context, XMPPConnection connection) {
        MessageManager instance = instances.get(connection);
        if (instance == null) {
            instance = new MessageManager(context, connection);
            instances.put(connection, instance);
        }
        return instance;
    }

    /**
     * The stanza id is set to the ChatMessage id, so a reply keyed by stanza id can be matched to
     * the stored message. Any type other than TYPE_CHAT is sent as groupchat. The id is added to
     * the pending acks only after sendStanza returns, so a NotConnectedException skips that step.
     */
    private void sendMessage(ChatMessage msg) throws SmackException.NotConnectedException {
        Message message = new Message(msg.getTarget(), msg.getContent());
        MediaExtensionElement mediaExtensionElement = msg.getMediaExtensionElement();
        if (mediaExtensionElement != null)
            message.addExtension(mediaExtensionElement);
        message.setStanzaId(msg.getId());
        if (msg.getType() == ChatMessage.TYPE_CHAT)
            message.setType(Message.Type.chat);
        else
            message.setType(Message.Type.groupchat);
        connection().sendStanza(message);
        sessionStore.addPendingAck(msg.getId());
    }

    /**
     * Resends only a stored message in STATUS_SEND_FAILURE. Returns null when the message is missing,
     * is in another status, or the status update changes no row.
     */
    public ChatMessage resendMessage(String id) {
        ChatMessage msg = messageStore.getMessage(id);
        if (msg != null && msg.getStatus() == ChatMessage.STATUS_SEND_FAILURE) {
            // Set before sending and put back to STATUS_SEND_FAILURE if not connected. Either value is then
            // written to the store.
            msg.setStatus(ChatMessage.STATUS_SEND_UNCONFIRMED);
            try {
                sendMessage(msg);
            } catch (SmackException.NotConnectedException e) {
                msg.setStatus(ChatMessage.STATUS_SEND_FAILURE);
            }
            if (messageStore.updateStatus(id, msg.getStatus()) > 0) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Same as the four-argument overload, with no media extension.
     */
    public ChatMessage createMessage(String target, String content, int type) {
        return createMessage(target, content, type, null);
    }

    public ChatMessage createMessage(String target, String content, int type, MediaExtensionElement mediaExtensionElement) {
        // This random UUID is both the store key and the outgoing stanza id.
        String id = UUID.randomUUID().toString();
        // Created with empty version and nickname, as sent from this device and unconfirmed.
        ChatMessage msg = new ChatMessage(id, target, content, XmppDateTime.formatXEP0082Date(new Date()), "", "", type, ChatMessage.SOURCE_SELF_CURRENT_DEVICE, ChatMessage.STATUS_SEND_UNCONFIRMED, mediaExtensionElement);
        try {
            sendMessage(msg);
        } catch (SmackException.NotConnectedException e) {
            msg.setStatus(ChatMessage.STATUS_SEND_FAILURE);
        }
        // The message is inserted even when sending failed, so it is stored with
        // STATUS_SEND_FAILURE and can later be passed to resendMessage. Null is returned only when
        // insert reports a negative result.
        if (messageStore.insert(msg) < 0)
            return null;
        return msg;
    }

}
