/*
 * Receives room events: leaving, joining, invitations and destruction.
 */
package muc;

public interface MucCallback {

    void leave(String room);

    void join(String participant, String room);

    void invite(String participant, String jid, String reason);

    void destroy(String room);
}
