package model;

/**
 * One occupant of a room: the room, the nick in it and the occupant's own jid.
 */
public class Session {

    private final String room;
    private final String nick;
    private final String jid;

    public Session(String room, String nick, String jid) {
        this.room = room;
        this.nick = nick;
        this.jid = jid;
    }

    public String getRoom() {
        return room;
    }

    public String getNick() {
        return nick;
    }

    public String getJid() {
        return jid;
    }
}
