/*
 * Holds an expert's profile page data and turns it into a fully populated object in sanitize,
 * which validate returns. Only an invalid expert or an empty intro article id rejects the profile
 * with null, and both are checked before any field changes. The other text fields go through
 * nullToEmpty or get fixed fallback text, share data is normalized, the attribute table is rebuilt
 * as pairs, and the help count is kept at 1 or more.
 */
package com.netease.nieapp.model.expert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

import java.util.ArrayList;

public class ExpertProfile extends BaseModel implements ParamChecker.Validatable {
    @SerializedName("_id") @Expose
    public String id;
    @SerializedName("expert") @Expose
    public BasicUser expert;
    @SerializedName("topic") @Expose
    public String topic;
    @SerializedName("banner") @Expose
    public String banner;
    @SerializedName("expert_detail") @Expose
    public String expertDetail;
    @SerializedName("expert_attributes") @Expose
    public String[][] expertAttributes;
    @SerializedName("title") @Expose
    public String title;
    @SerializedName("expert_tag") @Expose
    public String expertTag;
    @SerializedName("tab_title") @Expose
    public String tabTitle;
    @SerializedName("game_id") @Expose
    public String gameId;
    @SerializedName("game_expert_help_count") @Expose
    public int gameExpertHelpCount;
    @SerializedName("expert_introduction_article_id") @Expose
    public String expertIntroArticleId;
    @SerializedName("share_data") @Expose
    public ShareData shareData;


    public ExpertProfile sanitize() {
        if (ParamChecker.isInvalid(expert)) {
            ParamChecker.logWarning("expert", "invalid");
            return null;
        }

        if (StringUtils.isEmpty(expertIntroArticleId)) {
            ParamChecker.logWarning("expertIntroductionArticleId", expertIntroArticleId);
            return null;
        }

        banner = ParamChecker.nullToEmpty(banner, "banner");
        topic = ParamChecker.nullToEmpty(topic, "topic");
        expertDetail = ParamChecker.nullToEmpty(expertDetail, "expertDetail");

        // Empty title, tag and tab title are given fixed fallback text instead of being left
        // empty.
        title = ParamChecker.defaultIfEmpty(title, "大神帮帮忙", "title");
        expertTag = ParamChecker.defaultIfEmpty(expertTag, "大神", "expertTag");
        tabTitle = ParamChecker.defaultIfEmpty(tabTitle, "大神简介", "tabTitle");

        gameId = ParamChecker.nullToEmpty(gameId, "gameId");
        if (shareData != null) {
            shareData = shareData.normalizeShareData();
        }

        // Keep only non-empty rows, each turned into a two-element pair.
        ArrayList<String[]> attributes = new ArrayList<String[]>();
        // A missing table becomes an empty array, so the loop below runs zero times and the result
        // is an empty table.
        if (expertAttributes == null) {
            expertAttributes = new String[0][0];
        }
        for (String[] attr : expertAttributes) {
            // Rows that are null or empty are dropped and elements past the second are ignored, so
            // [[a,b,c], null, [], [x]] becomes [[a,b], [x,""]].
            if (attr == null || attr.length < 1) {
                continue;
            }
            String s1 = ParamChecker.nullToEmpty(attr[0], "attribute0");

            String s2;

            if (attr.length == 1) {
                s2 = "";
            } else {
                s2 = ParamChecker.nullToEmpty(attr[1], "attribute1");
            }

            attributes.add(new String[]{s1, s2});
        }
        // The array is sized exactly to the kept rows, so toArray fills it in place instead of
        // allocating a new one.
        expertAttributes = new String[attributes.size()][];
        attributes.toArray(expertAttributes);

        // A help count of 0 or -3 becomes 1, while 5 stays 5.
        gameExpertHelpCount = Math.max(1, gameExpertHelpCount);


        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
