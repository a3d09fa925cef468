/*
 * Renders the header of a forum thread's detail screen: author, time, tags, title, text, images,
 * reward state, and like and bookmark buttons. The constructor inflates the layout and binds its
 * child views. bindThread then stores the thread and fills the header from it, and later calls
 * such as setRewardType, addTopTag and addFeaturedTag change that stored thread and redraw only
 * the affected part. Like and bookmark changes are written back into the same thread object and
 * broadcast under its id. bindThread must run before any other method that reads thread, and
 * setParticleDiffusionAnimView before bindThread, because the controllers receive particleView as
 * it stands at that moment.
 */
package com.netease.nieapp.view.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.thread.Image;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.BookmarkController;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ServerTime;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.SelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ThreadDetailHeaderView extends LinearLayout {

    @Bind(R.id.user_info)
    View mUserInfoContainer;

    @Bind(R.id.head_icon)
    HeadIconImageView mHeadIcon;

    @Bind(R.id.nickname)
    TextView mNickName;

    @Bind(R.id.time)
    TextView mTime;

    @Bind(R.id.top_tag)
    TextView mTopTag;

    @Bind(R.id.featured_tag)
    TextView mFeaturedTag;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.content)
    TextView mContent;

    @Bind(R.id.image_container)
    LinearLayout mImageContainer;

    @Bind(R.id.like)
    View mLike;

    @Bind(R.id.like_image)
    ImageView mLikeImage;

    @Bind(R.id.like_count)
    TextView mLikeCount;

    @Bind(R.id.fav)
    View mFav;

    @Bind(R.id.fav_image)
    ImageView mFavImage;

    @Bind(R.id.fav_text)
    TextView mFavText;

    @Bind(R.id.comment_count)
    TextView mCommentCount;

    @Bind(R.id.accept_title)
    TextView mAcceptTitle;

    @Bind(R.id.offer_reward_container)
    LinearLayout mOfferRewardContainer;

    @Bind(R.id.offer_reward_count)
    TextView mOfferRewardCount;

    @Bind(R.id.offer_reward_state)
    TextView mOfferRewardState;

    /**
     * Set only by bindThread and read by every listener it installs. The like and bookmark
     * callbacks mutate it in place, so it carries the liked, count and bookmark state that the
     * header shows.
     */
    private com.netease.nieapp.model.thread.Thread thread;

    /**
     * Handed to the like and bookmark controllers inside bindThread; setting it afterwards does
     * not reach controllers that already exist.
     */
    private ParticleDiffusionAnimView particleView;

    public ThreadDetailHeaderView(Context context) {
        this(context, null);
    }

    public ThreadDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflation must come before ButterKnife.bind, because the bound ids only exist once
        // header_thread_detail has been added as children of this view.
        inflate(context, R.layout.header_thread_detail, this);
        ButterKnife.bind(this);
    }

    /**
     * Chooses one of three displays. A zero or negative rewardFlowerCount hides the container, a
     * null rewardType shows the red countdown, and any other rewardType shows the grey finished
     * state. setRewardType re-runs this, so each visible branch resets the icon, colour, text and
     * state-line visibility it uses.
     */
    private void updateOfferReward() {
        if (thread.rewardFlowerCount > 0) {
            mOfferRewardContainer.setVisibility(VISIBLE);
            if (thread.rewardType == null) {
                mOfferRewardCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reward_flower_red, 0, 0, 0);
                mOfferRewardCount.setTextColor(ContextCompat.getColor(getContext(), R.color.tag_post_reward));
                mOfferRewardCount.setText(String.format(Locale.getDefault(), "悬赏%d朵鲜花", thread.rewardFlowerCount));

                mOfferRewardState.setVisibility(VISIBLE);
                // The reward lasts 24 hours from the thread's creation time (in seconds).
                long delta = thread.createdTime * 1000L + 24 * 60 * 60 * 1000 - ServerTime.getInstance().getServerTime();
                // Division truncates toward zero. Example: with 90 minutes left, delta is
                // 5,400,000 ms, so hour is 1 and the hour text is shown. With 30 minutes left,
                // hour is 0 and minute is 30. Any delta under one hour, including negatives down
                // to about -59 minutes, gives hour 0.
                long hour = delta / (60 * 60 * 1000);
                long minute = (delta / 1000 / 60) % 60;
                if (hour > 0) {
                    mOfferRewardState.setText(String.format(Locale.getDefault(), "%d小时后结束", hour));
                } else if (delta >= -60 * 1000) {
                    if (minute > 0) {
                        mOfferRewardState.setText(String.format(Locale.getDefault(), "%d分钟后结束", minute));
                    } else {
                        mOfferRewardState.setText("悬赏即将结束");
                    }
                } else {
                    // delta is below -60,000 ms while rewardType is still null, meaning time has
                    // run out. The finished text is shown and the mismatch is logged.
                    AppLogger.logInfo("Reward time's up but reward type is not null. Server's broken?");
                    mOfferRewardState.setText("悬赏已结束");
                }
            } else {
                // A non-null rewardType counts as finished whatever its value: grey icon and
                // colour, and the countdown line is hidden.
                mOfferRewardCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reward_flower_grey, 0, 0, 0);
                mOfferRewardCount.setTextColor(ContextCompat.getColor(getContext(), R.color.tag_post_finish));
                mOfferRewardCount.setText("悬赏已结束");
                mOfferRewardState.setVisibility(GONE);
            }
        } else {
            mOfferRewardContainer.setVisibility(GONE);
        }
    }

    private void updateTagVisibility() {
        // Null and empty tags hide both labels. Otherwise each label is shown only for its exact
        // tag string, and any other tags are ignored.
        if (thread.tags == null || thread.tags.isEmpty()) {
            mTopTag.setVisibility(GONE);
            mFeaturedTag.setVisibility(GONE);
        } else {
            if (thread.tags.contains("top")) {
                mTopTag.setVisibility(VISIBLE);
            } else {
                mTopTag.setVisibility(GONE);
            }
            if (thread.tags.contains("featured")) {
                mFeaturedTag.setVisibility(VISIBLE);
            } else {
                mFeaturedTag.setVisibility(GONE);
            }
        }
    }

    /**
     * Requires bindThread first and a non-null, modifiable tags list, since it adds to thread.tags
     * directly. A tag already present makes this a no-op, so repeated calls never add it twice.
     */
    public void addFeaturedTag() {
        if (!thread.tags.contains("featured")) {
            thread.tags.add("featured");
            updateTagVisibility();
        }
    }

    public void addTopTag() {
        if (!thread.tags.contains("top")) {
            thread.tags.add("top");
            updateTagVisibility();
        }
    }

    /**
     * Listeners installed here read this.thread at tap time, so they see later changes to the
     * stored object. Images are appended to mImageContainer as one child per image, in list order.
     */
    public void bindThread(com.netease.nieapp.model.thread.Thread thread) {
        this.thread = thread;

        BasicUser.loadAvatar(mHeadIcon, this.thread.author.avatar);
        BasicUser.bindHeadIcon(mHeadIcon, this.thread.author);
        // author and its certStatus must be non-null. Only "pass" gets the badge and the
        // tap-through to the certification page.
        if (this.thread.author.certStatus.equals("pass")) {
            mNickName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_badge_real, null), null);
            // The certification tap area and badge are set only when certStatus is "pass";
            // otherwise only the nickname's drawables are cleared.
            ViewUtils2.bindTextClickArea(mUserInfoContainer, mNickName,
                    getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small),
                    new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View view) {
                            CertificationActivity.launchWithBasicUser(ThreadDetailHeaderView.this.thread.author,
                                    ThreadDetailHeaderView.this.getContext());
                        }
                    });
        } else {
            mNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Taps are throttled and open the author's home page by userId.
        mHeadIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View view) {
                UserHomePageActivity.start(ThreadDetailHeaderView.this.getContext(),
                        ThreadDetailHeaderView.this.thread.author.userId);
            }
        });

        mNickName.setText(this.thread.author.nickname);
        mTime.setText(StringUtils.formatRelativeTime(this.thread.createdTime, true));

        updateTagVisibility();
        updateOfferReward();

        EmojiUtils.setEmojiText(mTitle, this.thread.title);
        EmojiUtils.setEmojiText(mContent, StringUtils.normalizeText(this.thread.content));

        // With null or empty images, mImageContainer is left as it is.
        if (this.thread.images != null && !this.thread.images.isEmpty()) {
            // maxHeight is used as each image's width: the screen width minus twice maxWidth. For
            // example, a 1080 px screen with 48 px spacing gives 1080 - 2 × 48 = 984 px.
            int maxWidth = getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
            int maxHeight = ViewUtils2.getScreenWidth(getContext()) - maxWidth * 2;
            LayoutInflater inflater = LayoutInflater.from(getContext());

            int len = this.thread.images.size();
            // This list is complete before any tap can happen, because the loop finishes first.
            // Every image's listener shares it and opens the gallery at its own position.
            final ArrayList<String> urls = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                final Image image = this.thread.images.get(i);
                urls.add(image.url);

                View item = inflater.inflate(R.layout.item_thread_detail_image, mImageContainer, false);
                SelectorImageView imageView = (SelectorImageView) item.findViewById(R.id.image);
                View longTag = item.findViewById(R.id.long_tag);
                int height;
                // Height follows the aspect ratio, clamped between a quarter of and twice the
                // width, and the clamped cases show the long tag. With width 984: a 1000×200 image
                // (ratio 0.2) gives 246, a 600×1500 image (ratio 2.5) gives 1968, and an 800×600
                // image gives 738. Width 0 with a positive height gives an infinite ratio and
                // takes the ×2 case. A 0×0 image gives NaN, fails both tests and falls through to
                // maxHeight.
                if ((float) image.height / image.width < 0.25f) {
                    height = maxHeight / 4;
                    longTag.setVisibility(VISIBLE);
                } else if (((float) image.height) / image.width > 2) {
                    height = maxHeight * 2;
                    longTag.setVisibility(VISIBLE);
                } else {
                    height = image.width == 0 ? maxHeight : maxHeight * image.height / image.width;
                    longTag.setVisibility(GONE);
                }
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(maxHeight, height));
                AppImageLoader.getInstance().displayImage(image.url, imageView);

                final int position = i;
                HoverHelper.bindHoverClickToView(imageView, image.url, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(final View v) {
                        ImageGallery gallery = ImageGallery.fromUrls(urls, position);
                        // The disk-cached file's path is passed when the image is already cached;
                        // otherwise null is passed.
                        File cache = AppImageLoader.getInstance().getDiskCache().get(image.url);
                        // The cast requires the header to sit in an Activity context; otherwise
                        // the tap throws ClassCastException.
                        ImageGalleryActivity.launchFromView((Activity) v.getContext(), gallery, v,
                                cache == null ? null : cache.getPath(),
                                true, new ImageGalleryActivity.ThumbnailRectProvider() {
                                    @Override
                                    public Rect getThumbnailRect(String url, int index) {
                                        // index is taken to match child order in mImageContainer,
                                        // which gets one item per image in list order. The rect
                                        // spans the whole item view in screen coordinates, and a
                                        // missing child yields null.
                                        View view = mImageContainer.getChildAt(index);
                                        Rect anchor = null;
                                        if (view != null) {
                                            anchor = new Rect();
                                            int[] loc = new int[2];
                                            view.getLocationOnScreen(loc);
                                            anchor.left = loc[0];
                                            anchor.top = loc[1];
                                            anchor.right = loc[0] + view.getWidth();
                                            anchor.bottom = loc[1] + view.getHeight();
                                        }
                                        return anchor;
                                    }
                                }, false);
                    }
                });
                mImageContainer.addView(item);
            }
        }

        // Counts below 1 show the placeholder label instead of a number; applyState uses the same
        // rule from the other side, showing the number only when the count is above 0.
        if (this.thread.likeCount < 1) {
            mLikeCount.setText("赞");
        } else {
            mLikeCount.setText(StringUtils.formatCount(this.thread.likeCount));
        }
        // The cast requires a FragmentActivity context. The controller starts from the liked state
        // returned by isLiked and reports changes through applyState.
        new LikeController((FragmentActivity) getContext(), "forum-thread",
                this.thread.threadId, mLike, mLikeImage, mLikeCount,
                particleView, R.drawable.ic_like_big, R.drawable.ic_liked_big,
                R.drawable.ic_like_big_disabled, R.drawable.ic_liked_big_disabled,
                new LikeController.LikeStateProvider() {
                    @Override
                    public boolean isLiked() {
                        return ThreadDetailHeaderView.this.thread.liked;
                    }

                    @Override
                    public void applyState(boolean liked, List<LikeController.ItemViews> list) {
                        // Changes liked and moves likeCount by one on the shared thread, then
                        // refreshes the label and broadcasts the new count under the thread id.
                        // Example: 5 likes, then a like, gives 6 and the label for 6. Unliking at
                        // 1 gives 0 and the placeholder.
                        com.netease.nieapp.model.thread.Thread current = ThreadDetailHeaderView.this.thread;
                        if (liked) {
                            current.liked = true;
                            current.likeCount++;
                        } else {
                            current.liked = false;
                            current.likeCount--;
                        }

                        if (current.likeCount > 0) {
                            mLikeCount.setText(StringUtils.formatCount(current.likeCount));
                        } else {
                            mLikeCount.setText("赞");
                        }

                        GlobalBroadcastManager.getInstance().sendLikeCount(current.threadId, current.likeCount);
                    }
                }).bind();
        // Starts from thread.bookmarked. onChanged writes each new state back to the same thread
        // and broadcasts it under the thread id, so later reads of bookmarked match the button.
        new BookmarkController("forum-thread", this.thread.threadId,
                this.thread.bookmarked, mFav, mFavImage, mFavText, particleView,
                R.drawable.ic_post_fav, R.drawable.ic_post_faved,
                new BookmarkController.OnBookmarkChangeListener() {
                    @Override
                    public void onChanged(boolean marked) {
                        ThreadDetailHeaderView.this.thread.bookmarked = marked;
                        GlobalBroadcastManager.getInstance().sendBookmark(ThreadDetailHeaderView.this.thread.threadId, marked);
                    }
                }).bind();
    }

    /**
     * Requires bindThread first. Setting any non-null value switches the display to the finished
     * state, and setting null brings back the countdown.
     */
    public void setRewardType(String rewardType) {
        thread.rewardType = rewardType;
        updateOfferReward();
    }

    /**
     * bindThread never fills the accept title or comment count views; they are reached only
     * through these getters.
     */
    public TextView getAcceptTitle() {
        return mAcceptTitle;
    }

    public TextView getCommentCount() {
        return mCommentCount;
    }

    public void setParticleDiffusionAnimView(ParticleDiffusionAnimView animView){
        particleView = animView;
    }
}
