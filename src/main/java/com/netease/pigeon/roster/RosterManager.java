/*
 * Gives each XMPP connection one roster helper, kept in a WeakHashMap keyed by connection. Each
 * helper wraps Smack's Roster for that connection with manual subscription mode. It provides a
 * display-name rule (the entry's name, else the local part of its user), a comparator ordering
 * entries by that name, and a check for a mutually subscribed user.
 */
package com.netease.pigeon.roster;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jxmpp.util.XmppStringUtils;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;

public class RosterManager extends Manager {
    private static final Map<XMPPConnection, RosterManager> instances =
            new WeakHashMap<XMPPConnection, RosterManager>();

    private final Roster roster;

    private final List<RosterEntry> entries;

    /**
     * Uses String.compareTo, so the order is case-sensitive and uppercase letters sort before
     * lowercase.
     */
    private final Comparator<RosterEntry> nameComparator = new Comparator<RosterEntry>() {
        @Override
        public int compare(RosterEntry lhs, RosterEntry rhs) {
            return getDisplayName(lhs).compareTo(getDisplayName(rhs));
        }
    };

    private RosterManager(XMPPConnection connection) {
        super(connection);
        roster = Roster.getInstanceFor(connection());
        // In manual mode Smack neither accepts nor rejects incoming subscription requests by
        // itself; the application has to answer them.
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        entries = new ArrayList<RosterEntry>();
    }

    /**
     * Synchronized, so concurrent callers for one connection get the same instance.
     */
    public static synchronized RosterManager getInstance(XMPPConnection connection) {
        RosterManager rosterManager = instances.get(connection);

        if (rosterManager == null) {
            rosterManager = new RosterManager(connection);
            instances.put(connection, rosterManager);
        }

        return rosterManager;
    }

    public String getDisplayName(RosterEntry entry) {
        String name = entry.getName();
        // A nameless entry whose user has the local part alice is shown as alice.
        if (name != null)
            return entry.getName();
        else
            return XmppStringUtils.parseLocalpart(entry.getUser());
    }

    /**
     * Uses an exact, case-sensitive match on the entry's user. Only mutual subscriptions count:
     * the server adds a "none" entry for a subscription request still waiting for an answer.
     */
    public boolean containsUser(String user) {
        // The list is emptied and refilled from the current roster on each call, keeping only
        // mutual subscriptions.
        entries.clear();
        for (RosterEntry entry : roster.getEntries()) {
            if (entry.getType() == RosterPacket.ItemType.both) {
                entries.add(entry);
            }
        }
        // The match is a linear scan over the filtered entries.
        int jCount = entries.size();
        for (int j = 0; j < jCount; j++) {
            if (entries.get(j).getUser().equals(user))
                return true;
        }
        return false;
    }
}
