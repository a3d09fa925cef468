/*
 * Q&A response describing an expert's profile page. normalize rejects the profile when the expert
 * fails ParamChecker.isInvalid or when banner or intro article id is empty. It fills text fields
 * with empty or decoded defaults and normalizes share data. It also rebuilds expertAttributes into
 * a fresh array of two-element string pairs, dropping null and empty rows. Callers can then index
 * [i][0] and [i][1] without further checks.
 */
package qa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.NieUser;
import com.netease.nieapp.util.ParamChecker;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ExpertProfile extends BaseResponse implements ParamChecker.Validatable {

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("topic")
    public String topic;

    @Expose
    @SerializedName("tab_title")
    public String tabTitle;

    @Expose
    @SerializedName("game_id")
    public String gameId;

    @Expose
    @SerializedName("expert_tag")
    public String expertTag;

    @Expose
    @SerializedName("banner")
    public String banner;

    @Expose
    @SerializedName("expert_detail")
    public String expertDetail;

    @Expose
    @SerializedName("expert")
    public NieUser expert;

    @Expose
    @SerializedName("expert_introduction_article_id")
    public String expertIntroArticleId;

    @Expose
    @SerializedName("expert_attributes")
    public String[][] expertAttributes;

    @Expose
    @SerializedName("share_data")
    public ShareData shareData;

    @Override
    public Object validate() {
        return normalize();
    }

    public ExpertProfile normalize() {
        if (ParamChecker.isInvalid(expert)
                || TextUtils.isEmpty(banner) || TextUtils.isEmpty(expertIntroArticleId)) {
            return null;
        }
        // Topic and detail default through nullToEmpty. Title, tag and tab title get decoded
        // defaults, and gameId gets an empty default, through defaultIfEmpty.
        topic = ParamChecker.nullToEmpty(topic, "topic");
        expertDetail = ParamChecker.nullToEmpty(expertDetail, "expertDetail");
        title = ParamChecker.defaultIfEmpty(title, StringDecoder.decode(""), "title");
        expertTag = ParamChecker.defaultIfEmpty(expertTag, StringDecoder.decode(""), "expertTag");
        tabTitle = ParamChecker.defaultIfEmpty(tabTitle, StringDecoder.decode(""), "tabTitle");
        gameId = ParamChecker.defaultIfEmpty(gameId, "", "gameId");
        if (shareData != null) {
            shareData = shareData.normalizeShareData();
        }
        // Cleaned rows are collected first, because dropped rows change the final length.
        List<String[]> attributeList = new ArrayList<>();
        if (expertAttributes == null) {
            expertAttributes = new String[0][0];
        }
        for (String[] array : expertAttributes) {
            if (array == null) {
                continue;
            }
            if (array.length < 1) {
                continue;
            }
            // Each kept row becomes exactly two entries, and entries past index 1 are discarded.
            // For example, [["lvl","9","x"], null, [], ["rank"]] becomes [["lvl","9"],
            // ["rank",""]].
            String[] item = new String[2];
            item[0] = ParamChecker.nullToEmpty(array[0], "array");
            if (array.length == 1) {
                item[1] = "";
            } else {
                item[1] = ParamChecker.nullToEmpty(array[1], "array");
            }
            attributeList.add(item);
        }
        // Sizing the target exactly lets toArray fill it in place, so the field holds only the
        // kept rows.
        expertAttributes = new String[attributeList.size()][];
        attributeList.toArray(expertAttributes);
        return this;
    }

}
