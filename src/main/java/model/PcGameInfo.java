package model;

import java.util.List;

/** A PC game of the older version's catalogue, as "pcgame/detail" gives it. */
public class PcGameInfo {
    public int id;
    public String name;
    public String iconUrl;
    public String type;
    public String period;
    public String brief;
    public String desc;
    public int albumMode;
    public String officialUrl;
    public List<PcGameAlbumItem> albumList;
}
