/*
 * Keeps a filtered copy of the XMPP roster for one connection and wraps subscription presences and
 * roster edits. reload rebuilds the cached entries list from the Smack Roster, keeping only mutual
 * subscriptions and answering pending ones; lookups such as getDisplayName, getGroupName, hasEntry
 * and removeEntry search only that cached list, so they see nothing until reload has run and miss
 * changes made after it. Subscription requests are set to manual handling, leaving approval to
 * this class and its callers.
 */
package roster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.jid.JidUtils;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.packet.RosterPacket;

public class RosterManager extends Manager {

    private static final Map<XMPPConnection, RosterManager> instances = new WeakHashMap<>();
    /**
     * Orders entries by display name as given by getEntryName, so an entry without a roster name
     * sorts by the local part of its JID.
     */
    private final Comparator<RosterEntry> entryComparator = new Comparator() {
        @Override
        public int compare(Object o, Object o1) {
            return compareEntries((RosterEntry) o, (RosterEntry) o1);
        }

        public int compareEntries(RosterEntry entry1, RosterEntry entry2) {
            return getEntryName(entry1).compareTo(getEntryName(entry2));
        }
    };
    private final Roster roster;
    private final List<RosterEntry> entries;
    /**
     * Set only by reloadEntries, so getGroups returns null before the first reload.
     */
    private Collection<RosterGroup> groups;

    /**
     * Synchronized lookup so each connection gets one manager, created on first request.
     */
    public static synchronized RosterManager getInstance(XMPPConnection connection) {
        RosterManager manager = instances.get(connection);
        if (manager == null) {
            manager = new RosterManager(connection);
            instances.put(connection, manager);
        }
        return manager;
    }

    private RosterManager(XMPPConnection connection) {
        super(connection);
        roster = Roster.getInstanceFor(connection());
        // Manual mode stops Smack from answering subscription requests on its own; approvals are
        // sent explicitly through acceptSubscription.
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        entries = new ArrayList<>();
    }

    private void reloadEntries() {
        Set<RosterEntry> rosterEntries = roster.getEntries();
        // The list is cleared and refilled in place, so a list already returned by getEntries
        // shows the new contents.
        entries.clear();
        for (RosterEntry rosterEntry : rosterEntries) {
            RosterPacket.ItemType itemType = rosterEntry.getType();
            // Entries of type none or remove are skipped; every other type goes to classifyEntry,
            // which keeps, approves or ignores it.
            if (itemType != RosterPacket.ItemType.none &&
                    itemType != RosterPacket.ItemType.remove) {
                classifyEntry(rosterEntry);
            }
        }
        groups = roster.getGroups();
    }

    // Keeps mutual subscriptions and approves entries still waiting for our approval.
    private void classifyEntry(RosterEntry rosterEntry) {
        RosterPacket.ItemType itemType = rosterEntry.getType();
        if (itemType == RosterPacket.ItemType.both) {
            entries.add(rosterEntry);
        } else if (itemType == RosterPacket.ItemType.to
                && rosterEntry.getStatus() == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING) {
            // A connection failure while approving is printed and the loop goes on with the next
            // entry, so a lost connection does not abort the reload.
            try {
                acceptSubscription(rosterEntry.getUser());
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both presence senders return once the stanza is handed to the connection and do not wait for
     * any reply.
     */
    public void subscribe(String username) throws SmackException.NotConnectedException {
        Presence presence = new Presence(Presence.Type.subscribe);
        presence.setTo(username);
        connection().sendStanza(presence);
    }

    public void acceptSubscription(String username) throws SmackException.NotConnectedException {
        Presence presence = new Presence(Presence.Type.subscribed);
        presence.setTo(username);
        connection().sendStanza(presence);
    }

    public List<RosterEntry> getEntries() {
        // Sorts the shared list in place on every call and returns it directly, not a copy, so
        // callers see later reloads and any change they make alters the manager's list.
        Collections.sort(entries, entryComparator);
        return entries;
    }

    public void reload() {
        reloadEntries();
    }

    public Presence getPresence(String username) {
        return roster.getPresence(username);
    }

    /**
     * Linear search of cached entries by exact JID string; a JID not in the list, including any
     * entry that is not a mutual subscription, falls back to its local part.
     */
    public String getDisplayName(String username) {
        int totalRosterEntries = entries.size();
        String entryName;
        for (int i = 0; i < totalRosterEntries; i++) {
            RosterEntry rosterEntry = entries.get(i);
            if (rosterEntry.getUser().equals(username)) {
                entryName = getEntryName(rosterEntry);
                return entryName;
            }
        }
        entryName = JidUtils.getLocalPart(username);
        return entryName;
    }

    public String getEntryName(RosterEntry rosterEntry) {
        return rosterEntry.getName() != null
                ? rosterEntry.getName()
                : JidUtils.getLocalPart(rosterEntry.getUser());
    }

    public Collection<RosterGroup> getGroups() {
        return groups;
    }

    /**
     * Returns the name of the entry's first group only; a JID not in the cached list or with no
     * groups gives null.
     */
    public String getGroupName(String username) {
        RosterEntry rosterEntry = findEntry(username);
        return rosterEntry != null && rosterEntry.getGroups().size() > 0
                ? rosterEntry.getGroups().get(0).getName()
                : null;
    }

    public void createEntry(String username, String alias, String[] rosterGroups)
            throws SmackException.NotLoggedInException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        roster.createEntry(username, alias, rosterGroups);
    }

    /**
     * Forwards unchanged to createEntry, which hands the request to Smack's Roster; the cached
     * list is not updated until reload runs.
     */
    public void addNewEntry(String jid, String label, String[] groups)
            throws SmackException.NotConnectedException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotLoggedInException {
        createEntry(jid, label, groups);
    }

    public void removeEntry(String username)
            throws SmackException.NotLoggedInException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException {

        // Looks the JID up in the cached list, so an entry not kept by the last reload is silently
        // left on the server roster.
        RosterEntry rosterEntry = findEntry(username);
        if (rosterEntry != null) {
            roster.removeEntry(rosterEntry);
        }
    }

    private RosterEntry findEntry(String username) {
        int totalRosterEntries = entries.size();
        for (int i = 0; i < totalRosterEntries; i++) {
            if (entries.get(i).getUser().equals(username)) {
                return entries.get(i);
            }
        }
        return null;
    }

    public boolean hasEntry(String username) {
        int totalRosterEntries = entries.size();
        for (int i = 0; i < totalRosterEntries; i++) {
            if (entries.get(i).getUser().equals(username)) {
                return true;
            }
        }
        return false;
    }
}
