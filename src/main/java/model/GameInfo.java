package model;

import java.io.Serializable;
import java.util.List;

/**
 * A mobile game of the older version: the detail screen reads it from "game/detail" (under the
 * names {@code id}/{@code name}), the invite screens from the cached game list (under
 * {@code gameId}/{@code gameName}); both pairs are filled. Passed between screens in an intent.
 */
public class GameInfo implements Serializable {
    public int id;
    public int gameId;
    public String name;
    public String gameName;
    public String packageName;
    public String iconUrl;
    public String versionName;
    public int versionCode;
    public String packageSize;
    public String downloadUrl;
    public String type;
    public String period;
    public String brief;
    public String desc;
    public int albumMode;
    public String share;
    public int awardInstall;
    public int awardUpdate;
    public int awardShare;
    public String officialUrl;
    public String shareUrl;
    public int inviteCount;
    public List<PcGameAlbumItem> albumList;
}
