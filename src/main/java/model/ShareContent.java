package model;

import java.io.Serializable;

/**
 * A share target of the older version's screens and what goes to it. The share picker fills
 * {@code type}, {@code name} and {@code iconRes}; the invite screen names the target as
 * {@code shareType}/{@code platformName}. Targets: 1 Sina Weibo, 2 Yixin, 3 Yixin timeline,
 * 4 WeChat, 5 WeChat moments, 6 Tencent Weibo. The text, link and image are set before it goes to
 * a target's screen ({@code text}/{@code url}/{@code imageUrl} for Sina Weibo,
 * {@code shareText}/{@code shareUrl}/{@code iconUrl} for Tencent Weibo).
 */
public class ShareContent implements Serializable {
    public int type;
    public int shareType;
    public String name;
    public String platformName;
    public int iconRes;
    public String iconUrl;
    public String imageUrl;
    public String text;
    public String url;
    public String shareText;
    public String shareUrl;
}
