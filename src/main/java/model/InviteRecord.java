package model;

/**
 * A row of the invite history: an invited account (type 0), one of its credit details (type 1)
 * or the row that shows more of them (type 2, with the last detail page shown).
 */
public class InviteRecord {
    public int type;
    public String uid;
    public String displayName;
    public String lastTime;
    public int grade;
    public boolean expanded;
    public int page;
    public String gameName;
    public String reason;
}
