package model;

import java.io.Serializable;

/**
 * A gift of the points shop (parsed by GiftFragment.parseGift). The list screens read the credit
 * price as {@code price}, the level limit as {@code levelLimit} and whether the count is limited
 * as {@code numberLimited}; the detail screen reads {@code creditCost}, {@code vipLevel} and
 * {@code restCount} (below 0: no limit). {@code kind} 2 is a game gift code; {@code delivery} 1
 * is handed out at once, 2 later.
 */
public class Gift implements Serializable {
    public int id;
    public String name;
    public String gameName;
    public String gameIcon;
    public String iconUrl;
    public String pictureUrl;
    public String description;
    public int price;
    public int creditCost;
    public String timeLimit;
    public int levelLimit;
    public int vipLevel;
    public boolean numberLimited;
    public int restCount;
    public int userLimit;
    public String platform;
    public int kind;
    public int delivery;
    public boolean needsCreditCheck;
}
