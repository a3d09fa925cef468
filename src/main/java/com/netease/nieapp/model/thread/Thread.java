/*
 * Holds one forum post as Gson-mapped fields plus local UI state, and serves as both a
 * data-binding Observable and a Parcelable. A post comes either from JSON, then passes through
 * sanitize (reached via validate), or from a draft via fromDraft. sanitize fills defaults, clamps
 * negative counts and returns null to reject the post. The count setters call notifyChanged so
 * bound views refresh through a callback registry that is created on first use. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and the click
 * listeners open the entry jump or the image gallery.
 */
package com.netease.nieapp.model.thread;

import android.databinding.Observable.OnPropertyChangedCallback;
import android.databinding.ObservableField;
import android.databinding.PropertyChangeRegistry;
import android.databinding.Observable;
import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ParamChecker.Validatable;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子模型
 */
public class Thread extends BaseModel implements Observable, Parcelable, Validatable {

    /**
     * Null marker for "no reward type", compared by reference with == and != in sanitize and
     * hasReward, which works only because the value is null.
     */
    public static final String defaultId = null;

    /**
     * 帖子 id
     */
    @SerializedName("_id")
    @Expose
    public String threadId;

    /**
     * 该帖隶属的游戏 id
     */
    @SerializedName("game_id")
    @Expose
    public String gameId;

    /**
     * 帖子作者
     */
    @SerializedName("user")
    @Expose
    public BasicUser author;

    /**
     * 时间
     */
    @SerializedName("time")
    @Expose
    public long createdTime;

    /**
     * 帖子标题（可为空）
     */
    @SerializedName("title")
    @Expose
    public String title;

    /**
     * 帖子内容
     */
    @SerializedName("content")
    @Expose
    public String content;

    /**
     * 帖子图片
     */
    @SerializedName("images")
    @Expose
    public List<Image> images;

    /**
     * 帖子的跳转信息（可有可无）
     */
    @SerializedName("entry")
    @Expose
    public Jumper entry;

    /**
     * 评论数
     */
    @SerializedName("comment_count")
    @Expose
    public int commentCount;

    /**
     * 点赞数
     */
    @SerializedName("like_count")
    @Expose
    public int likeCount;

    /**
     * 是否已赞
     */
    @SerializedName("have_liked")
    @Expose
    public boolean liked;

    /**
     * 是否已收藏
     */
    @SerializedName("have_bookmarked")
    @Expose
    public boolean bookmarked;

    /**
     * Tags
     */
    @SerializedName("tags")
    @Expose
    public ArrayList<String> tags;

    /**
     * 收藏时间
     */
    @SerializedName("save_time")
    @Expose
    public long saveTime;

    /**
     * 加载时对应的帖子加载的状态
     */
    public final ObservableField<Integer> loadState = new ObservableField<Integer>(2);

    /**
     * 上传图片凭证
     */
    @SerializedName("fp_auth")
    @Expose
    public FilePickerUploadInfo.Auth[] uploadAuths;

    /**
     * 本地缓存的概要信息
     */
    private String cachedSummary;

    /**
     * 获得到的钻石数
     */
    @SerializedName("rewarded_diamond_count")
    @Expose
    public int rewardedDiamondCount;

    /**
     * 当前帖子包含的奖励钻石数
     */
    @SerializedName("diamond_count")
    @Expose
    public int diamondCount;

    /**
     * 奖励小红花数
     */
    @SerializedName("reward_flower_count")
    @Expose
    public int rewardFlowerCount;

    /**
     * 奖励类型 auto/user/timeout
     */
    @SerializedName("reward_type")
    @Expose
    public String rewardType;

    /**
     * 分享信息
     */
    @SerializedName("share_data")
    @Expose
    public ShareData shareData;

    /**
     * 从草稿创建帖子
     */
    public static Thread fromDraft(ThreadDraft draft, LoginUser user, String gameId) {
        // threadId stays null here, so sanitize would reject this object; draft.images and user
        // must be non-null or the loop or toBasicUser call throws a NullPointerException.
        final Thread thread = new Thread();
        thread.gameId = gameId;
        thread.author = user.toBasicUser();
        // Overrides the permission level on the BasicUser copy with the value for this particular
        // game.
        thread.author.forumPermLevel = user.getForumPermValue(gameId);
        thread.title = draft.title;
        thread.images = new ArrayList<Image>();
        // Each draft URL becomes an Image with only its url set, keeping the draft's order.
        for(String url: draft.images) {
            Image image = new Image();
            image.url = url;
            thread.images.add(image);
        }
        thread.content = draft.content;
        thread.tags = new ArrayList<String>();
        thread.rewardFlowerCount = draft.rewardFlowerCount;
        return thread;
    }

    /**
     * 返回格式化的时间字符串，加载状态不为默认值 2 时返回空字符串
     */
    public String getTimeText() {
        // Unboxes the Integer, so a null set into loadState would throw here; only the initial
        // value 2 lets the time text show.
        final int loadState = this.loadState.get();
        if (loadState != 2) {
            return "";
        }
        return StringUtils.formatRelativeTime(createdTime, false);
    }

    /**
     * 返回格式化后的评论数
     */
    public String getCommentCountText() {
        return StringUtils.formatCount(commentCount);
    }

    /**
     * 返回格式化后的点赞数
     */
    public String getLikeCountText() {
        return StringUtils.formatCount(likeCount);
    }

    /**
     * Repairs this object in place and returns it, or returns null to reject it: an empty id, an
     * author that fails checkOrNull, or share data that fails to normalize all reject the post,
     * while other bad values are defaulted.
     */
    public Thread sanitize() {
        if(ParamChecker.hasEmpty(threadId)) {
            ParamChecker.logError("id", threadId);
            return null;
        }
        if(gameId == null) {
            gameId = "";
        }
        if(title == null) {
            title = "";
        }
        // The author is replaced by the checked result, so a returned null both rejects the post
        // and clears the field.
        author = ParamChecker.checkOrNull(author, "user");
        if(author == null) {
            ParamChecker.logError("user", "invalid");
            return null;
        }
        // A null list becomes empty first so validateList never receives null.
        if(this.images == null) {
            this.images = new ArrayList<Image>();
        }
        this.images = ParamChecker.validateList(this.images);
        // Negative numbers are logged and clamped, e.g. a likeCount of -3 becomes 0.
        if(createdTime < 0) {
            ParamChecker.logWarning("time", "" + createdTime);
            createdTime = 0;
        }
        if(commentCount < 0) {
            ParamChecker.logWarning("commentCount", "" + commentCount);
            commentCount = 0;
        }
        if(likeCount < 0) {
            ParamChecker.logWarning("likeCount", "" + likeCount);
            likeCount = 0;
        }
        // Share data is optional: null passes, but present data whose normalizeShareData returns
        // null rejects the whole post.
        if(shareData != null && shareData.normalizeShareData() == null) {
            ParamChecker.logError("shareData", "invalid");
            return null;
        }

        if(rewardFlowerCount < 0) {
            ParamChecker.logWarning("rewardFlowerCount", "" + rewardFlowerCount);
            rewardFlowerCount = 0;
        }
        // The reference check comes first so equals is never called on a null rewardType; any
        // other string, e.g. "manual", is cleared to null and zeroes rewardFlowerCount, which
        // makes hasReward false.
        if(rewardType != defaultId && !rewardType.equals("auto") && !rewardType.equals("user") && !rewardType.equals("timeout")) {
            ParamChecker.logWarning("rewardType", rewardType);
            rewardType = defaultId;
            rewardFlowerCount = 0;
        }
        return this;
    }

    /**
     * 设置评论数
     */
    public void setCommentCount(int newCount) {
        // The field is written before notifying so callbacks read the new count.
        this.commentCount = newCount;
        // notifyChanged passes property id 0, which data binding treats as "all properties
        // changed".
        notifyChanged();
    }

    /**
     * 设置点赞数
     */
    public void setLikeCount(int newCount) {
        this.likeCount = newCount;
        notifyChanged();
    }

    /**
     * 添加监听器
     */
    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback listener) {
        // Synchronized with remove and notify; the registry is created only when the first
        // callback arrives.
        if (listenerSet == null) {
            listenerSet = new PropertyChangeRegistry();
        }
        listenerSet.add(listener);
    }

    /**
     * 移除监听器
     */
    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback listener) {
        if (listenerSet != null) {
            listenerSet.remove(listener);
        }
    }

    /**
     * Does nothing until a callback has been added.
     */
    public synchronized void notifyChanged() {
        if(listenerSet != null) {
            listenerSet.notifyCallbacks(this, 0, null);
        }
    }

    /**
     * Shallow copy: author, images, entry and shareData are shared references. tags gets a new
     * list (empty when the source is null). saveTime, loadState, uploadAuths, cachedSummary and
     * the diamond counts are not copied, and no change notification is fired.
     */
    public void copyFrom(Thread other) {
        this.threadId = other.threadId;
        this.gameId = other.gameId;
        this.author = other.author;
        this.createdTime = other.createdTime;
        this.title = other.title;
        this.content = other.content;
        this.images = other.images;
        this.entry = other.entry;
        this.commentCount = other.commentCount;
        this.likeCount = other.likeCount;
        this.liked = other.liked;
        this.bookmarked = other.bookmarked;
        this.tags = other.tags == null ? new ArrayList<String>() : new ArrayList<String>(other.tags);
        this.shareData = other.shareData;
        this.rewardFlowerCount = other.rewardFlowerCount;
        this.rewardType = other.rewardType;
    }

    /**
     * True only with a positive flower count and a null rewardType, e.g. 5 flowers and a null type
     * gives true, while 5 flowers and "auto" gives false.
     */
    public boolean hasReward() {
        return rewardFlowerCount > 0 && rewardType == defaultId;
    }

    /**
     * Transient and never parcelled, so every deserialized or unparcelled copy starts with no
     * callbacks.
     */
    private transient PropertyChangeRegistry listenerSet;

    /**
     * 返回标题的摘要（首次计算后缓存）
     */
    public String getSummary() {
        // The summary is computed from title once and kept even if title later changes; because
        // cachedSummary is parcelled, the cached value survives a parcel round trip.
        if (cachedSummary == null) {
            cachedSummary = StringUtils.normalizeText(title);
        }
        return cachedSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Thread() {
    }

    /**
     * Must mirror writeToParcel field for field. Booleans travel as 1/0 ints, and loadState is
     * restored from its int.
     */
    protected Thread(Parcel in) {
        this.threadId = in.readString();
        this.gameId = in.readString();
        this.author = in.readParcelable(BasicUser.class.getClassLoader());
        this.createdTime = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.entry = in.readParcelable(Jumper.class.getClassLoader());
        this.commentCount = in.readInt();
        this.likeCount = in.readInt();
        this.liked = in.readInt() == 1;
        this.bookmarked = in.readInt() == 1;
        this.tags = in.createStringArrayList();
        this.saveTime = in.readLong();
        this.loadState.set(in.readInt());
        this.uploadAuths = in.createTypedArray(FilePickerUploadInfo.Auth.CREATOR);
        this.cachedSummary = in.readString();
        this.rewardedDiamondCount = in.readInt();
        this.diamondCount = in.readInt();
        this.shareData = in.readParcelable(ShareData.class.getClassLoader());
        this.rewardFlowerCount = in.readInt();
        this.rewardType = in.readString();
    }

    /**
     * A null entry makes the click a no-op; the view's context must be a FragmentActivity or the
     * cast throws.
     */
    public View.OnClickListener entryClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (entry != null) {
                entry.jump((FragmentActivity) v.getContext());
            }
        }
    };

    /**
     * Builds the URL list from every image in order and opens the gallery at index 0; images must
     * be non-null.
     */
    public View.OnClickListener firstImageClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            final ArrayList<String> imageList = new ArrayList<>();
            for (Image image : images) {
                imageList.add(image.url);
            }
            ImageGallery gallery = ImageGallery.fromUrls(imageList, 0);
            ImageGalleryActivity.launchFromView((Activity) v.getContext(), gallery, v, null, true, null, false);
        }
    };

    /**
     * Same as the first-image listener but opens the gallery at index 1.
     */
    public View.OnClickListener secondImageClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            final ArrayList<String> imageList = new ArrayList<>();
            for (Image image : images) {
                imageList.add(image.url);
            }
            ImageGallery gallery = ImageGallery.fromUrls(imageList, 1);
            ImageGalleryActivity.launchFromView((Activity) v.getContext(), gallery, v, null, true, null, false);
        }
    };

    /**
     * Same again, opening at index 2; nothing here checks that a third image exists.
     */
    public View.OnClickListener thirdImageClickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            final ArrayList<String> imageList = new ArrayList<>();
            for (Image image : images) {
                imageList.add(image.url);
            }
            ImageGallery gallery = ImageGallery.fromUrls(imageList, 2);
            ImageGalleryActivity.launchFromView((Activity) v.getContext(), gallery, v, null, true, null, false);
        }
    };

    /**
     * Two posts match when both ids are non-empty and equal. Failing that, they match when both
     * saveTime values are non-zero and equal, e.g. two id-less posts saved at 1000 are equal.
     * Anything that is not a Thread is never equal.
     */
    @Override
    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    public boolean equals(Object obj) {
        if(obj instanceof Thread) {
            Thread thread = (Thread) obj;
            if(!StringUtils.isEmpty(thread.threadId)
                    && !StringUtils.isEmpty(this.threadId)
                    && thread.threadId.equals(this.threadId)) {
                return true;
            }
            else if(thread.saveTime != 0
                    && this.saveTime != 0
                    && thread.saveTime == this.saveTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets Validatable callers receive null for a rejected post, since sanitize's result is
     * returned unchanged.
     */
    @Override
    public Object validate() {
        return sanitize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout read by the protected constructor; author and
        // shareData are written with flags 0 while entry and uploadAuths pass the caller's flags.
        dest.writeString(this.threadId);
        dest.writeString(this.gameId);
        dest.writeParcelable(this.author, 0);
        dest.writeLong(this.createdTime);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeTypedList(this.images);
        dest.writeParcelable(this.entry, flags);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeInt(this.bookmarked ? 1 : 0);
        dest.writeStringList(this.tags);
        dest.writeLong(this.saveTime);
        dest.writeInt(this.loadState.get());
        dest.writeTypedArray(this.uploadAuths, flags);
        dest.writeString(this.cachedSummary);
        dest.writeInt(this.rewardedDiamondCount);
        dest.writeInt(this.diamondCount);
        dest.writeParcelable(this.shareData, 0);
        dest.writeInt(this.rewardFlowerCount);
        dest.writeString(this.rewardType);
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the parcel constructor.
     */
    public static final Parcelable.Creator<Thread> CREATOR = new Parcelable.Creator<Thread>() {
        public Thread createFromParcel(Parcel source) {
            return new Thread(source);
        }

        public Thread[] newArray(int size) {
            return new Thread[size];
        }
    };
}
