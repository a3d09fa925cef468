/*
 * Immutable record describing a room by name, JID, description and occupant count, set once in the
 * constructor. MucManager.getCachedRooms returns a list of these from its tag store.
 */
package model;

public class MemberInfo {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OWNER = 1;

    private final String roomName;
    private final String jid;
    private final String description;
    private final int occupants;

    public MemberInfo(String roomName, String jid, String description, int occupants) {
        this.roomName = roomName;
        this.jid = jid;
        this.description = description;
        this.occupants = occupants;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getJid() {
        return jid;
    }

    public String getDescription() {
        return description;
    }

    public int getOccupants() {
        return occupants;
    }
}
