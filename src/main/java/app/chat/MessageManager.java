/*
 * Sends one-to-one or group chat messages over a single Smack connection. Each outgoing message is
 * stored in the account's message store, and its id is handed to XmppClient, whose retry timer
 * fails it if no acknowledgement echo arrives in time. Instances are cached per connection. A
 * message that could not be sent because the connection was down is flagged, so resendMessage can
 * transmit it later.
 */
package app.chat;

import android.content.Context;

import android.support.annotation.Nullable;

import model.ChatMessage;

import store.dao.MessageDao;
import store.facade.StoreFactory;

import app.connection.XmppClient;
import app.jid.DateParser;
import app.jid.JidUtils;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class MessageManager extends Manager {
   
   /**
    * Keys are held weakly by WeakHashMap; getInstance is synchronized because this map is not
    * thread-safe.
    */
   private static final Map<XMPPConnection, MessageManager> instances = new WeakHashMap<>();
   
   private final XmppClient xmppService;
   private final MessageDao store;
   
   public synchronized static MessageManager getInstance(Context context, XMPPConnection connection) {
      MessageManager manager = instances.get(connection);
      if (manager == null) {
         manager = new MessageManager(context, connection);
         instances.put(connection, manager);
      }
      return manager;
   }
   
   private MessageManager(Context context, XMPPConnection connection) {
      super(connection);
      // The message store is selected by the bare part of the connection's user JID.
      this.store = StoreFactory.getMessageStore(context, JidUtils.getBareJidPart(connection().getUser()));
      this.xmppService = XmppClient.getInstance(context);
   }
   
   @Nullable
   public ChatMessage sendMessage(String to, String body, int chatType) {
      // The random UUID also becomes the stanza id, which is how XmppClient.buildMessage matches
      // the server's echo back to this stored message.
      String id = UUID.randomUUID().toString();
      // Status 2, flag 65536 while awaiting acknowledgement; flag 2097152 when it has to be sent again
      ChatMessage chatMessage = new ChatMessage(id, to, body, DateParser.formatDate(new Date()), "", "", chatType,
            2,
            65536);
      try {
         // transmit registers the id for acknowledgement tracking only after sendStanza succeeds;
         // when it throws, the message is flagged for resending and is still stored.
         transmit(chatMessage);
      } catch (SmackException.NotConnectedException e) {
         chatMessage.addFlags(2097152);
      }
      // A negative insert result yields null; otherwise the caller gets the message as stored.
      return (store.insert(chatMessage) < 0) ? null : chatMessage;
   }

   @Nullable
   public ChatMessage resendMessage(String id) {
      ChatMessage chatMessage = null;
      ChatMessage storedMessage = store.getMessage(id);
      // Only a stored message carrying the resend flag is transmitted again; an unknown id, or one
      // without that flag, returns null without sending.
      if ((storedMessage != null) && ((storedMessage.getFlags() & 2097152) != 0)) {
         storedMessage.addFlags(65536);
         try {
            transmit(storedMessage);
         } catch (SmackException.NotConnectedException e) {
            storedMessage.addFlags(2097152);
         }
         // The flags are written back: the awaiting-ack flag, plus the resend flag again if this
         // attempt also failed. Null is returned when no row was updated.
         if (store.updateStatus(id, storedMessage.getFlags()) > 0) {
            chatMessage = storedMessage;
         }
      }
      return chatMessage;
   }

   /**
    * Chat type 0 becomes a chat stanza and any other value groupchat. The local id is reused as
    * the stanza id, and addRetry starts the acknowledgement clock at 0 ms waited.
    */
   private void transmit(ChatMessage chatMessage) throws SmackException.NotConnectedException {
      Message message = new Message(chatMessage.getJid(), chatMessage.getBody());
      message.setStanzaId(chatMessage.getId());
      if (chatMessage.getChatType() == 0) {
         message.setType(Message.Type.chat);
      } else {
         message.setType(Message.Type.groupchat);
      }
      connection().sendStanza(message);
      xmppService.addRetry(chatMessage.getId());
   }
}
