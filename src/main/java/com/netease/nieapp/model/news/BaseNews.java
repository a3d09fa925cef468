/*
 * Base model for news items that Gson deserializes and that travel as Android Parcelables.
 * parseNewsList reads each raw item's style, picks the matching subclass, deserializes into it and
 * keeps items whose normalize returns non-null. normalize fills defaults and rejects items without
 * a target. Subclasses extend it and append their own fields after the base fields in the parcel.
 * validate, required by ParamChecker.Validatable, just runs normalize.
 */
package com.netease.nieapp.model.news;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.List;

public class BaseNews implements Parcelable, ParamChecker.Validatable {

    /**
     * Chooses the subclass in parseNewsList. normalize turns an empty value into text.
     */
    @SerializedName("style")
    @com.google.gson.annotations.Expose
    public String style;

    @SerializedName("title")
    @com.google.gson.annotations.Expose
    public String title;

    @SerializedName("publish_time")
    @com.google.gson.annotations.Expose
    public long publishTime;

    /**
     * Required: normalize returns null when ParamChecker.checkNotEmpty rejects it.
     */
    @SerializedName("target")
    @com.google.gson.annotations.Expose
    public String target;

    @SerializedName("fallback")
    @com.google.gson.annotations.Expose
    public String fallback;

    @SerializedName("label")
    @com.google.gson.annotations.Expose
    public String label;

    /**
     * Replaced by Jumper.createEmpty() through ParamChecker.checkOrDefault during normalize.
     */
    @SerializedName("entry")
    @com.google.gson.annotations.Expose
    public Jumper entry;

    @SerializedName("view_count")
    @com.google.gson.annotations.Expose
    public int viewCount;

    /**
     * Separate from style and never consulted when choosing a subclass. normalize turns null into
     * an empty string.
     */
    @SerializedName("type")
    @com.google.gson.annotations.Expose
    public String type;


    /**
     * Builds typed news from raw JsonElement items, choosing the subclass by "style". A null src gives
     * an empty list, never null. Items with no style, a failed parse or a null normalize result
     * are dropped.
     */
    public static ArrayList<BaseNews> parseNewsList(List<JsonElement> src) {
        ArrayList<BaseNews> newsList;
        if (src == null)
            newsList = new ArrayList<>();
        else {
            int size = src.size();
            // One JsonHelper instance serves every fromJson call in the loop, while the style
            // lookup uses the static getString.
            JsonHelper helper = new JsonHelper();
            // Sized to the input, since each element yields at most one item.
            newsList = new ArrayList<>(size);
            for (JsonElement element : src) {
                final String style = JsonHelper.getString(element, "style");
                // Elements for which getString gives null are skipped without logging and without
                // any parse attempt.
                if (style != null) {
                    BaseNews news = null;
                    switch (style) {
                        case "activity":
                            news = helper.fromJson(element, ActivityNews.class);
                            break;
                        case "encounter":
                            news = helper.fromJson(element, EncounterNews.class);
                            break;
                        case "graphic":
                            news = helper.fromJson(element, GraphicNews.class);
                            break;
                        case "album":
                            news = helper.fromJson(element, AlbumNews.class);
                            break;
                        case "exam":
                            news = helper.fromJson(element, ExamNews.class);
                            break;
                        case "text":
                            news = helper.fromJson(element, TextNews.class);
                            break;
                        case "topic":
                            news = helper.fromJson(element, TopicNews.class);
                            break;
                        case "video":
                            news = helper.fromJson(element, VideoNews.class);
                            break;
                        case "lineup_l10":
                            news = helper.fromJson(element, LineUpL10News.class);
                            break;
                        case "lineup_g10":
                            news = helper.fromJson(element, LineUpG10News.class);
                            break;
                        case "pk":
                            news = helper.fromJson(element, PkNews.class);
                            break;
                        case "recommended-expert-help":
                            news = helper.fromJson(element, RecommendExpertHelpNews.class);
                            break;
                        case "vote":
                            news = helper.fromJson(element, VoteNews.class);
                            break;
                        case "forum-thread-graphic":
                            news = helper.fromJson(element, ForumThreadGraphicNews.class);
                            break;
                        case "forum-thread-text":
                            news = helper.fromJson(element, ForumThreadTextNews.class);
                            break;
                        case "tab-expert-help":
                            news = helper.fromJson(element, TabExpertHelpNews.class);
                            break;
                        default:
                            //未知类型依次回退为graphic和text
                            AppLogger.logWarning("Unknown news type " + style);

                            // Example: style poll with a non-empty target parses as GraphicNews,
                            // base normalize leaves poll as it is, GraphicNews.normalize succeeds,
                            // and style is overwritten to graphic. If normalize rejects it, say
                            // for an empty target, the element is parsed again as TextNews and, on
                            // success, relabeled text.
                            BaseNews news1;
                            news1 = helper.fromJson(element, GraphicNews.class);
                            // If the GraphicNews parse itself returns null, news1 stays null and
                            // the element is skipped with no text attempt.
                            if (news1 != null){
                                news1 = news1.normalize();
                                if (news1 != null)
                                    news1.style = "graphic";
                                else {
                                    news1 = helper.fromJson(element, TextNews.class);
                                    if (news1 != null) {
                                        news1 = news1.normalize();
                                        if (news1 != null)
                                            news1.style = "text";
                                    }
                                    if (news1 == null)
                                        AppLogger.logWarning("Unable to parse news " + element.toString());
                                }

                            }
                            news = news1;
                            // continue bypasses the shared add below, so a failed fallback leaves
                            // no entry.
                            if (news == null) {
                                continue;
                            }
                    }
                    // Every branch, the fallback included, passes through normalize here. An item
                    // is added only when that returns non-null, and the object stored is what a
                    // further normalize call returns.
                    if (news != null) {
                        news = news.normalize();
                        if (news != null)
                            newsList.add(news.normalize());
                    }

                }
            }
            // The list returned comes from ParamChecker.validateNullableList, not the list as
            // built.
            newsList = ParamChecker.validateNullableList(newsList);
        }
        return newsList;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Subclass constructors call this
     * first and then read their own fields, so changing either order breaks every subclass.
     */
    protected BaseNews(Parcel in) {
        style = in.readString();
        title = in.readString();
        publishTime = in.readLong();
        target = in.readString();
        fallback = in.readString();
        label = in.readString();
        // Jumper's class loader is needed to rebuild the nested Parcelable.
        entry = in.readParcelable(Jumper.class.getClassLoader());
        viewCount = in.readInt();
        type = in.readString();
    }

    /**
     * Public no-arg constructor that the subclasses' no-arg constructors call implicitly.
     */
    public BaseNews() {
    }


    /**
     * Base fields go first. Each subclass override calls this and then appends its own fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(style);
        dest.writeString(title);
        dest.writeLong(publishTime);
        dest.writeString(target);
        dest.writeString(fallback);
        dest.writeString(label);
        dest.writeParcelable(entry, flags);
        dest.writeInt(viewCount);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Style is defaulted before the target check, so even a rejected item has its style filled.
     * Returns this on success, or null when target fails; parseNewsList treats null as drop.
     */
    public BaseNews normalize() {
        style = ParamChecker.defaultIfEmpty(style, "text", "style");
        if (!ParamChecker.checkNotEmpty(target, "target")){
            return null;
        }
        entry = ParamChecker.checkOrDefault(entry, Jumper.createEmpty(), "jumper");
        title = ParamChecker.nullToEmpty(title, "title");
        publishTime = ParamChecker.clamp(publishTime, 0L, null, 0L, "time");
        if (type == null) {
            type = "";
        }
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

    /**
     * Equality rests on title alone. Two items with different styles or targets but the same title
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseNews){
            return ((BaseNews) o).title.equals(title);
        } else {
            return false;
        }
    }

    /**
     * Rebuilds a plain BaseNews. Each subclass declares its own CREATOR so its extra fields are
     * read back.
     */
    public static final Parcelable.Creator<BaseNews> CREATOR = new Parcelable.Creator<BaseNews>() {
        @Override
        public BaseNews createFromParcel(Parcel in) {
            return new BaseNews(in);
        }

        @Override
        public BaseNews[] newArray(int size) {
            return new BaseNews[size];
        }
    };
}
