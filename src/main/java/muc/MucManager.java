/*
 * Performs multi-user chat operations over one XMPP connection and reads room data held in local
 * stores. Room actions build presence, message or IQ stanzas; the blocking ones send through a
 * packet collector and wait on nextResultOrThrow, so they throw on timeout, on an error reply or
 * when disconnected, while leaveRoom, inviteUser and declineInvite only send. createRoom reuses
 * joinRoom and, if the server reports a new room, runs the owner configuration exchange. The
 * remaining methods delegate to three DAOs opened for the account's bare JID.
 */
package muc;

import android.content.Context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import text.codec.StringDecoder;

import app.jid.JidUtils;

import model.MemberInfo;
import model.NamedTokens;

import muc.admin.AdminIq;

import store.dao.PropertyDao;
import store.dao.SessionDao;
import store.dao.TagDao;
import store.sqlite.SqlitePropertyDao;
import sqlite.SqliteSessionDao;
import store.sqlite.SqliteTagDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MUCRole;
import org.jivesoftware.smackx.muc.packet.MUCAdmin;
import org.jivesoftware.smackx.muc.packet.MUCInitialPresence;
import org.jivesoftware.smackx.muc.packet.MUCItem;
import org.jivesoftware.smackx.muc.packet.MUCOwner;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

public class MucManager extends Manager {

    /**
     * Keyed weakly by connection, so the map itself does not keep a connection alive.
     */
    private static final Map<XMPPConnection, MucManager> instances = new WeakHashMap<>();
    private static final String EMPTY = "";
    private final TagDao storage;
    private final PropertyDao roomCache;
    private final SessionDao occupantCache;

    /**
     * Synchronized so two threads asking for the same connection share one instance instead of
     * each creating a manager and its DAOs.
     */
    public static synchronized MucManager getInstance(Context context, XMPPConnection connection) {
        MucManager manager = instances.get(connection);
        if (manager == null) {
            manager = new MucManager(context, connection);
            instances.put(connection, manager);
        }
        return manager;
    }

    /**
     * Each DAO is requested with the bare part of the connection user's JID, dropping any
     * resource, so all resources of one account use the same key.
     */
    private MucManager(Context context, XMPPConnection connection) {
        super(connection);
        storage = SqliteTagDao.getInstance(context, JidUtils.getBareJidPart(connection.getUser()));
        roomCache = SqlitePropertyDao.getInstance(context, JidUtils.getBareJidPart(connection.getUser()));
        occupantCache = SqliteSessionDao.getInstance(context, JidUtils.getBareJidPart(connection.getUser()));
    }

    public String createRoom(@NonNull String roomName, @NonNull String nickname) throws SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        // The room address is the room name followed by two decoded parts; this same string is
        // joined, configured and returned.
        String roomJid = roomName + StringDecoder.decode("") + StringDecoder.decode("");
        MUCUser mucUser = MUCUser.from(joinRoom(roomJid, nickname));
        // Only a reply carrying MUC user status 201 marks a room the server has just created;
        // without it the room already existed and is returned without reconfiguring.
        if (mucUser == null || !mucUser.getStatus().contains(MUCUser.Status.ROOM_CREATED_201))
            return roomJid;
        // A freshly created room has to be configured before others can join it.
        MUCOwner requestForm = new MUCOwner();
        requestForm.setTo(roomJid);
        requestForm.setType(IQ.Type.get);
        // Asks the room for its owner configuration form and blocks for the reply; an error or
        // timeout throws before anything is submitted.
        Form form = Form.getFormFrom(connection().createPacketCollectorAndSend(requestForm).nextResultOrThrow());
        Form answerForm = form.createAnswerForm();
        // Every visible named field is first given the server's own default, so the submitted form
        // changes only the three answers set below.
        for (FormField field : form.getFields()) {
            if (!field.getType().equals(FormField.Type.hidden) && field.getVariable() != null) {
                answerForm.setDefaultAnswer(field.getVariable());
            }
        }
        // Three specific fields, named by decoded strings, are then overridden: one takes the room
        // name and two are switched on.
        answerForm.setAnswer(StringDecoder.decode(""), roomName);
        answerForm.setAnswer(StringDecoder.decode(""), true);
        answerForm.setAnswer(StringDecoder.decode(""), true);
        MUCOwner submitForm = new MUCOwner();
        submitForm.setTo(roomJid);
        submitForm.setType(IQ.Type.set);
        submitForm.addExtension(answerForm.getDataFormToSend());
        // A rejected or unanswered submission throws, so the caller never receives the address of
        // a room left unconfigured.
        connection().createPacketCollectorAndSend(submitForm).nextResultOrThrow();
        return roomJid;
    }

    /**
     * Sends available presence to the room address plus nickname and returns the room's presence
     * from exactly that occupant address, which createRoom reads for MUC status codes.
     */
    public Presence joinRoom(@NonNull String roomJid, @NonNull String nickname) throws SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(roomJid + StringDecoder.decode("") + nickname);
        MUCInitialPresence initialPresence = new MUCInitialPresence();
        MUCInitialPresence.History history = new MUCInitialPresence.History();
        // A history limit of zero characters asks the room not to replay earlier messages on join.
        history.setMaxChars(0);
        initialPresence.setHistory(history);
        presence.addExtension(initialPresence);
        // Accepting only presence from the full occupant address keeps presence from other
        // occupants arriving meanwhile from being taken as the reply.
        FromMatchesFilter filter = FromMatchesFilter.createFull(
                roomJid + StringDecoder.decode("") + nickname);
        StanzaFilter stanzaFilter = new AndFilter(filter, StanzaTypeFilter.PRESENCE);
        return (Presence) connection().createPacketCollectorAndSend(stanzaFilter, presence).nextResultOrThrow();
    }

    /**
     * Sends unavailable presence without waiting for any reply, so it returns as soon as the
     * stanza is handed to the connection.
     */
    public void leaveRoom(@NonNull String roomJid) throws SmackException.NotConnectedException {
        Presence presence = new Presence(Presence.Type.unavailable);
        presence.setTo(roomJid + StringDecoder.decode(""));
        connection().sendStanza(presence);
    }

    /**
     * Sends the invitation as a message to the room carrying a MUC user invite, so the room relays
     * it to the invitee; a null reason is passed to the invite as given.
     */
    public void inviteUser(@NonNull String roomJid, @NonNull String invitee,
                           @Nullable String reason) throws SmackException.NotConnectedException {
        Message message = new Message();
        message.setTo(roomJid);
        MUCUser mucUser = new MUCUser();
        MUCUser.Invite invite = new MUCUser.Invite();
        invite.setTo(invitee);
        invite.setReason(reason);
        mucUser.setInvite(invite);
        message.addExtension(mucUser);
        connection().sendStanza(message);
    }

    public void declineInvite(@NonNull String roomJid, @NonNull String[] invitees,
                              @Nullable String reason) {
        try {
            Message message = new Message(roomJid);
            MUCUser mucUser = new MUCUser();
            MUCUser.Decline decline = new MUCUser.Decline();
            // Only invitees[0] is used; an empty array throws ArrayIndexOutOfBoundsException to
            // the caller, while a lost connection is only printed and not reported.
            decline.setTo(invitees[0]);
            decline.setReason(reason);
            mucUser.setDecline(decline);
            message.addExtension(mucUser);
            connection().sendStanza(message);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an AdminIq get to a fixed decoded address, waits for the result and turns each
     * returned item into a HostedRoom named by the item's nick; no items yields an empty list.
     */
    public List<HostedRoom> getHostedRooms() throws SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        AdminIq adminIq = new AdminIq();
        adminIq.setType(IQ.Type.get);
        adminIq.setTo(StringDecoder.decode(""));
        PacketCollector collector = connection().createPacketCollectorAndSend(adminIq);
        AdminIq admins = collector.nextResultOrThrow();
        List<AdminIq.Item> items = admins.getItems();
        List<HostedRoom> hostedRoomsList = new ArrayList<>(items.size());
        for (AdminIq.Item item : items) {
            DiscoverItems.Item discoItem = new DiscoverItems.Item(item.getJid());
            discoItem.setName(item.getNick());
            hostedRoomsList.add(new HostedRoom(discoItem));
        }
        return hostedRoomsList;
    }

    /**
     * Same exchange as joinRoom but without the MUC initial-presence extension, so no history
     * limit is requested; it still waits for presence from the exact occupant address.
     */
    public Presence probeRoom(@NonNull String roomJid, @NonNull String nickname) throws SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(roomJid + StringDecoder.decode("") + nickname);
        FromMatchesFilter filter = FromMatchesFilter.createFull(
                roomJid + StringDecoder.decode("") + nickname);
        StanzaFilter stanzaFilter = new AndFilter(filter, StanzaTypeFilter.PRESENCE);
        return (Presence) connection().createPacketCollectorAndSend(stanzaFilter, presence).nextResultOrThrow();
    }

    /**
     * The AdminIq goes to the room itself with its type left at the default, and the room's reply
     * is returned unchanged.
     */
    public AdminIq getRoomInfo(@NonNull String roomJid) throws SmackException.NotConnectedException,
            SmackException.NoResponseException, XMPPException.XMPPErrorException {
        AdminIq memberQuery = new AdminIq();
        memberQuery.setTo(roomJid);
        PacketCollector collector = connection().createPacketCollectorAndSend(memberQuery);
        return collector.nextResultOrThrow();
    }

    public void revokeAffiliation(String room, String member)
            throws SmackException.NotConnectedException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException {
        // Sends one MUC admin item with role none, the member string and no reason, and waits for
        // the server to accept or reject it.
        MUCAdmin revokeIq = new MUCAdmin();
        revokeIq.setTo(room);
        revokeIq.setType(IQ.Type.set);
        revokeIq.addItem(new MUCItem(MUCRole.none, member, null));
        connection().createPacketCollectorAndSend(revokeIq).nextResultOrThrow();
    }

    public DiscoverInfo getDiscoverInfo(String item)
            throws SmackException.NotConnectedException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException {
        DiscoverInfo discoverInfo = new DiscoverInfo();
        discoverInfo.setTo(item);
        return connection().createPacketCollectorAndSend(discoverInfo).nextResultOrThrow();
    }

    /**
     * The methods below only forward to the local DAOs and send nothing over the connection.
     */
    public boolean isRoomCached(String room) {
        return storage.exists(room);
    }

    public int getSettingInt(String key, int value) {
        return storage.setCount(key, value);
    }

    public String getSettingString(String key) {
        return storage.getValue(key);
    }

    public int getSettingPair(String key, String value) {
        return storage.setValue(key, value);
    }

    public List<MemberInfo> getCachedRooms() {
        return storage.listAll();
    }

    public List<NamedTokens> getCachedOccupants() {
        return roomCache.listAll();
    }

    /**
     * Splits a full JID into bare part and resource and looks up the cached value stored under
     * that pair.
     */
    public String getRoomJid(String jid) {
        String bareJid = JidUtils.getBareJidPart(jid);
        String resource = JidUtils.getResourcePart(jid);
        return occupantCache.getValue(bareJid, resource);
    }

    public boolean isOccupantCached(String key, String field) {
        return occupantCache.exists(key, field);
    }

    public int getOccupantCount(String key) {
        return occupantCache.countSessions(key);
    }
}
