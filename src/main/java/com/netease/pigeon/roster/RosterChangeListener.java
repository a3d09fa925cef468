/*
 * Callbacks for roster changes: entries added, deleted or updated by address, and one user's
 * presence changing.
 */
package com.netease.pigeon.roster;

import java.util.Collection;

public interface RosterChangeListener {

    void onEntriesAdded(
            Collection<String> addresses
    );

    void onEntriesDeleted(
            Collection<String> addresses
    );

    void onPresenceChanged(
            String user
    );

    void onEntriesUpdated(Collection<String> addresses);

}
