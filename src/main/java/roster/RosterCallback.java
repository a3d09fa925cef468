/*
 * Receives roster events: a subscription for one user, and setting, adding or removing member
 * collections.
 */
package roster;

import java.util.Collection;

public interface RosterCallback {

    void subscribe(String username);

    void setMembers(Collection<String> members);

    void removeMembers(Collection<String> members);

    void addMembers(Collection<String> members);
}
