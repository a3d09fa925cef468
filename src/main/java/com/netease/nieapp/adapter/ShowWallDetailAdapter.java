/*
 * Feeds a ListView of show-wall image cards. It has two modes: mode 0 shows a recent tab and a hot
 * tab, and any other mode shows one event list. In both the hot tab and the event list, locally
 * pending uploads come before the server images. The owner fills the lists through addImages and
 * the getters, then reports upload results, comment counts and like changes through markUploaded,
 * setCommentCount and updateLikeState. updateLikeState and loadPendingBitmap change visible rows
 * in place: they scan the ListView children for holders whose view tags match an image. The tags
 * are the image id on likeImage and the pending upload's createdTime on image, and bindItem sets
 * them. notifyDataSetChanged also tells the callback whether to show the empty state or the list.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.CommentActivity;
import com.netease.nieapp.activity.showwall.ShowWallEventDetailActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.ShareData;
import com.netease.nieapp.model.showwall.ShowWallImage;
import com.netease.nieapp.model.showwall.ShowWallPendingUploadImage;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ShareHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.InterceptTouchFrameLayout;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.show_wall.ShowWallImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SpringPressEffect;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Each row is a ShowWallAdapterViewHolder, which the row view holds as its tag. Positions are
 * turned into images by getView, not by getItem.
 */
public class ShowWallDetailAdapter extends BaseAdapter {

    /**
     * Lets the adapter hand user actions to its host and reach the host's ListView and particle
     * animation view.
     */
    public interface ShowWallCallback {

        public void onRemoveFailed(ShowWallPendingUploadImage image);

        public void onRetryUpload(ShowWallPendingUploadImage image);

        public void onImageClick(ShowWallImage image, boolean highlightComment);

        public void onLikeClick(ShowWallImage image);

        public void onDeleteImage(ShowWallImage image);

        /**
         * showEmpty and showList are called from notifyDataSetChanged, depending on whether
         * getCount is zero.
         */
        public void showEmpty();

        public void showList();

        /**
         * Used by updateLikeState and loadPendingBitmap to walk the rows that are currently
         * visible.
         */
        public ListView getListView();

        public ParticleDiffusionAnimView getParticleView();

    }

    /**
     * 0 selects the recent/hot layout, and any other value selects the event layout. The value
     * decides which image lists exist, so it is only set in the constructor.
     */
    private int viewMode;
    /**
     * Read only in mode 0. It is passed in once and decides whether liking and deleting are
     * allowed for every row.
     */
    private boolean eventOngoing;
    /**
     * Only meaningful in mode 0: 0 shows recentImages, and any other value shows pendingUploads
     * followed by hotImages.
     */
    private int tabIndex;

    /**
     * Uploads started on this device, matched elsewhere by createdTime. uploadState 2 means the
     * upload finished and id, url and shareData are filled in.
     */
    private ArrayList<ShowWallPendingUploadImage> pendingUploads;
    private ArrayList<ShowWallImage> hotImages;
    private ArrayList<ShowWallImage> recentImages;
    private ArrayList<ShowWallImage> eventImages;

    /**
     * Ids whose like control was disabled by updateLikeState. bindItem checks this set so a
     * recycled row keeps the disabled look.
     */
    private Set<String> pendingLikes = new HashSet<>();
    /**
     * A single listener instance shared by every row's image view.
     */
    private FadeInImageListener firstDisplayListener;
    private FadeInImageListener avatarOptions;

    private ShowWallCallback callback;

    /**
     * Only the lists that the chosen mode uses are created. In mode 0 eventImages stays null, and
     * otherwise recentImages and hotImages stay null, which is why clearAll null-checks them.
     */
    public ShowWallDetailAdapter(Context context, int mode, ShowWallCallback callback, boolean eventOngoing) {
        this.viewMode = mode;
        this.callback = callback;
        this.pendingUploads = new ArrayList<>();
        this.avatarOptions = new FadeInImageListener();
        this.firstDisplayListener = new FadeInImageListener();
        if (viewMode == 0) {
            this.eventOngoing = eventOngoing;
            this.tabIndex = 0;
            this.recentImages = new ArrayList<>();
            this.hotImages = new ArrayList<>();
        } else {
            this.eventImages = new ArrayList<>();
        }
    }

    /**
     * Decodes the local file off the UI thread. onPostExecute runs on the UI thread, so it can
     * touch views.
     */
    private void loadPendingBitmap(final ShowWallPendingUploadImage pendingImage) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                return BitmapFactory.decodeFile(pendingImage.localFile.getAbsolutePath());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The thumbnail is stored first, so a row bound later uses it directly instead of
                // decoding again.
                pendingImage.thumbnail = bitmap;
                ListView listView = callback.getListView();
                // The row may have scrolled or been recycled while decoding. Only a visible row
                // whose image tag still equals this upload's createdTime gets the bitmap, and the
                // search stops at the first match.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View itemView = listView.getChildAt(i);
                    ShowWallAdapterViewHolder holder = (ShowWallAdapterViewHolder) itemView.getTag();
                    if (holder != null) {
                        Object imageViewTag = holder.image.getTag();
                        if (imageViewTag != null) {
                            // The tag is the boxed createdTime set in bindItem. Non-pending rows
                            // set it to null, so they are skipped above.
                            long pendingUploadTag = (long) imageViewTag;
                            if (pendingUploadTag == pendingImage.createdTime) {
                                holder.image.setBitmap(bitmap);
                                break;
                            }
                        }
                    }
                }
            }

        }.execute();
    }

    public ArrayList<ShowWallPendingUploadImage> getPendingUploads() {
        return pendingUploads;
    }

    public ArrayList<ShowWallImage> getEventImages() {
        return eventImages;
    }

    public ArrayList<ShowWallImage> getHotImages() {
        return hotImages;
    }

    public ArrayList<ShowWallImage> getRecentImages() {
        return recentImages;
    }

    /**
     * Changes which list getCount and getView read, then refreshes the list and the empty/list
     * state.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        notifyDataSetChanged();
    }

    /**
     * Matches by createdTime and moves every matching pending upload to state 2, copying in the
     * server id, url and share data. The list is refreshed once per match.
     */
    public void markUploaded(long uploadDate, String id, String imageUrl, ShareData imageShareData) {
        for (ShowWallPendingUploadImage pendingUpload : pendingUploads) {
            if (pendingUpload.createdTime == uploadDate) {
                pendingUpload.uploadState = 2;
                pendingUpload.id = id;
                pendingUpload.url = imageUrl;
                pendingUpload.shareData = imageShareData;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the first image with this id from pendingUploads (only uploads in state 2 are
     * compared) and from each list the current mode uses. The list is not refreshed here.
     */
    public void removeImageById(String id) {
        if (id == null) {
            return;
        }
        for (ShowWallPendingUploadImage pendingUpload : pendingUploads) {
            if (pendingUpload.uploadState == 2) {
                if (id.equals(pendingUpload.id)) {
                    // The break right after remove is needed: continuing a for-each loop after a
                    // structural change would make the next iterator call throw
                    // ConcurrentModificationException. The same holds for the loops below.
                    pendingUploads.remove(pendingUpload);
                    break;
                }
            }
        }
        if (viewMode == 0) {
            for (ShowWallImage image : hotImages) {
                if (id.equals(image.id)) {
                    hotImages.remove(image);
                    break;
                }
            }
            for (ShowWallImage image : recentImages) {
                if (id.equals(image.id)) {
                    recentImages.remove(image);
                    break;
                }
            }
        } else {
            for (ShowWallImage image : eventImages) {
                if (id.equals(image.id)) {
                    eventImages.remove(image);
                    break;
                }
            }
        }
    }

    /**
     * The same id can appear in several lists, for example in both hot and recent, or as a
     * finished pending upload. Each list's first match is updated so every copy shows the same
     * count.
     */
    public void setCommentCount(String imageId, int count) {
        if (imageId == null) {
            return;
        }
        if (viewMode == 0) {
            for (ShowWallImage image : recentImages) {
                if (imageId.equals(image.id)) {
                    image.commentCount = count;
                    break;
                }
            }
            for (ShowWallImage image : hotImages) {
                if (imageId.equals(image.id)) {
                    image.commentCount = count;
                    break;
                }
            }
        } else {
            for (ShowWallImage image : eventImages) {
                if (imageId.equals(image.id)) {
                    image.commentCount = count;
                    break;
                }
            }
        }
        for (ShowWallPendingUploadImage image : pendingUploads) {
            if (imageId.equals(image.id)) {
                image.commentCount = count;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the liked state of every copy of the image, refreshes only the visible rows tagged with
     * that id, and, when disableLike is true, also records the id so rebinding keeps the control
     * inert.
     */
    public void updateLikeState(String imageId, boolean haveLiked, boolean disableLike) {
        if (imageId == null) {
            return;
        }
        if (disableLike) {
            pendingLikes.add(imageId);
        }
        // Holds the like count of the last list that matched, with pendingUploads checked last. If
        // nothing matches it stays 0, and the row then shows the like label instead of a number.
        int count = 0;
        if (viewMode == 0) {
            for (ShowWallImage image : hotImages) {
                if (imageId.equals(image.id)) {
                    // The count changes only when the state actually flips, so repeated calls are
                    // harmless. For example, with likeCount 4 and haveLiked false, a call with
                    // true gives 5, and a second call with true leaves it at 5.
                    if (haveLiked) {
                        if (!image.haveLiked) {
                            image.haveLiked = true;
                            image.likeCount += 1;
                        }
                    } else {
                        if (image.haveLiked) {
                            image.haveLiked = false;
                            image.likeCount -= 1;
                        }
                    }
                    count = image.likeCount;
                    break;
                }
            }
            for (ShowWallImage image : recentImages) {
                if (imageId.equals(image.id)) {
                    if (haveLiked) {
                        if (!image.haveLiked) {
                            image.haveLiked = true;
                            image.likeCount += 1;
                        }
                    } else {
                        if (image.haveLiked) {
                            image.haveLiked = false;
                            image.likeCount -= 1;
                        }
                    }
                    count = image.likeCount;
                    break;
                }
            }
        } else {
            for (ShowWallImage image : eventImages) {
                if (imageId.equals(image.id)) {
                    if (haveLiked) {
                        if (!image.haveLiked) {
                            image.haveLiked = true;
                            image.likeCount += 1;
                        }
                    } else {
                        if (image.haveLiked) {
                            image.haveLiked = false;
                            image.likeCount -= 1;
                        }
                    }
                    count = image.likeCount;
                    break;
                }
            }
        }
        // Only uploads in state 2 have a server id to compare.
        for (ShowWallPendingUploadImage image : pendingUploads) {
            if (image.uploadState == 2) {
                if (image.id.equals(imageId)) {
                    if (haveLiked) {
                        if (!image.haveLiked) {
                            image.haveLiked = true;
                            image.likeCount += 1;
                        }
                    } else {
                        if (image.haveLiked) {
                            image.haveLiked = false;
                            image.likeCount -= 1;
                        }
                    }
                    count = image.likeCount;
                    break;
                }
            }
        }
        // Rows are updated in place rather than through notifyDataSetChanged, so the particle
        // animation can start from the on-screen like icon.
        ListView listView = callback.getListView();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View itemView = listView.getChildAt(i);
            ShowWallAdapterViewHolder holder = (ShowWallAdapterViewHolder) itemView.getTag();
            if (holder != null) {
                Object likeImageViewTag = holder.likeImage.getTag();
                String tagId;
                if (likeImageViewTag != null) {
                    tagId = (String) likeImageViewTag;
                    if (tagId.equals(imageId)) {
                        int resourceId;
                        // Four icons cover liked or not liked, each in an enabled or disabled
                        // version.
                        if (haveLiked) {
                            if (disableLike) {
                                resourceId = R.drawable.ic_liked_disabled;
                            } else {
                                resourceId = R.drawable.ic_liked;
                            }
                        } else {
                            if (disableLike) {
                                resourceId = R.drawable.ic_like_disabled;
                            } else {
                                resourceId = R.drawable.ic_like;
                            }
                        }
                        holder.likeImage.setImageResource(resourceId);
                        if (haveLiked) {
                            int color = listView.getContext().getResources().getColor(R.color.icon_like);
                            callback.getParticleView().startAnim(holder.likeImage, color);
                        }
                        // Counts above zero go through StringUtils.formatCount. Zero or below
                        // shows the literal like label.
                        if (count > 0) {
                            holder.likeCount.setText(StringUtils.formatCount(count));
                        } else {
                            holder.likeCount.setText("点赞");
                        }
                        holder.likeCount.setAlpha(disableLike ? 0.4f : 1.0f);
                        // Removing both listeners stops the spring press effect set up in bindItem
                        // and any click handling on the icon.
                        if (disableLike) { // 禁用该图标的点击事件
                            holder.likeImage.setOnTouchListener(null);
                            holder.likeImage.setOnClickListener(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * type 0 appends to recentImages and type 1 to hotImages. Null, empty lists and other types
     * are ignored. The list is not refreshed here.
     */
    public void addImages(ArrayList<ShowWallImage> list, int type) {
        if (list == null || list.size() == 0) {
            return;
        }
        switch (type) {
            case 0:
                recentImages.addAll(list);
                break;
            case 1:
                hotImages.addAll(list);
                break;
            default:
                break;
        }
    }

    /**
     * Also resets the tab to 0 but does not refresh, so the caller must call notifyDataSetChanged.
     */
    public void clearAll() {
        this.tabIndex = 0;
        if (recentImages != null) {
            recentImages.clear();
        }
        if (hotImages != null) {
            hotImages.clear();
        }
        if (eventImages != null) {
            eventImages.clear();
        }
        pendingUploads.clear();
    }

    /**
     * Example in mode 0 with tabIndex 1, 2 pending uploads and 5 hot images: the count is 2 + 5 =
     * 7. On tab 0 only recentImages counts, and in the event mode pendingUploads plus eventImages
     * count.
     */
    @Override
    public int getCount() {
        return viewMode == 0 ?
                (tabIndex == 0 ? recentImages.size() : hotImages.size() + pendingUploads.size()) :
                (eventImages.size() + pendingUploads.size());
    }

    /**
     * Always null. Rows are resolved by position inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pending uploads fill the first positions of the hot tab and of the event list. Example: with
     * 2 pending, position 3 reads hotImages.get(3 - 2), which is index 1.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowWallImage image;
        int pendingUploadCount = pendingUploads.size();
        if (viewMode == 0) {
            if (tabIndex == 0) {
                image = recentImages.get(position);
            } else {
                if (position < pendingUploadCount) {
                    image = pendingUploads.get(position);
                } else {
                    image = hotImages.get(position - pendingUploadCount);
                }
            }
        } else {
            if (position < pendingUploadCount) {
                image = pendingUploads.get(position);
            } else {
                image = eventImages.get(position - pendingUploadCount);
            }
        }
        ShowWallAdapterViewHolder holder;
        // A new row's holder stores itself as the row's tag in its constructor. A recycled row
        // gets that holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_show_wall_image, parent, false);
            holder = new ShowWallAdapterViewHolder(convertView);
        } else {
            holder = (ShowWallAdapterViewHolder) convertView.getTag();
        }
        // The last row is flagged so bindItem can drop the card's bottom padding.
        holder.bindItem(image, position == getCount() - 1);
        return convertView;
    }

    /**
     * The empty/list decision is made before the base notification, from the current getCount.
     */
    @Override
    public void notifyDataSetChanged() {
        if (callback != null) {
            if (getCount() == 0) {
                callback.showEmpty();
            } else {
                callback.showList();
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * The fields are filled by ButterKnife. Holders are reused across rows, so bindItem must reset
     * every visibility, listener and tag it sets for any image.
     */
    class ShowWallAdapterViewHolder {
        @Bind(R.id.card_root)
        InterceptTouchFrameLayout cardRoot;
        @Bind(R.id.avatar)
        HeadIconImageView avatar;
        @Bind(R.id.nickname)
        TextView nickName;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.image)
        ShowWallImageView image;
        @Bind(R.id.medal_icon)
        ImageView medalIcon;
        @Bind(R.id.badge)
        ImageView badge;
        @Bind(R.id.nickname_time_block)
        View nicknameTimeBlock;
        @Bind(R.id.desc)
        CollapsedTextView desc;
        @Bind(R.id.empty_desc_space)
        View emptyDescSpace;
        @Bind(R.id.comment)
        View comment;
        @Bind(R.id.comment_count)
        TextView commentCount;
        @Bind(R.id.like)
        View like;
        @Bind(R.id.like_count)
        TextView likeCount;
        @Bind(R.id.like_img)
        ImageView likeImage;
        @Bind(R.id.share)
        View share;
        @Bind(R.id.upload_opt_container)
        View uploadOptContainer;
        @Bind(R.id.opt_container_left)
        View optContainerLeft;
        @Bind(R.id.opt_retry)
        View retryUpload;
        @Bind(R.id.opt_remove)
        View removeFailed;
        @Bind(R.id.upload_progress_bar)
        ProgressBar progressBar;
        @Bind(R.id.option)
        View option;
        @Bind(R.id.option_image)
        ImageView optionImage;
        @Bind(R.id.event_info)
        View eventInfo;
        @Bind(R.id.event_status)
        TextView eventStatus;
        @Bind(R.id.event_name)
        TextView eventName;
        @Bind(R.id.card)
        View card;

        /**
         * Storing the holder as the root's tag is what lets getView reuse it and lets the row
         * scans find it.
         */
        public ShowWallAdapterViewHolder(View root) {
            ButterKnife.bind(this, root);
            root.setTag(this);
        }

        /**
         * Shows a one-row popup with a delete entry. Choosing it calls onDeleteImage and closes
         * the popup, but only when a callback exists.
         */
        private void showOptionMenu(final ShowWallImage item) {
            final ListPopupWindow popup = new ListPopupWindow(option.getContext());
            popup.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) convertView;
                    if (textView == null) {
                        textView = (TextView) LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_dropdown_params, parent, false);
                    }
                    textView.setText("删除");
                    return textView;
                }

            });
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callback != null) {
                        callback.onDeleteImage(item);
                        popup.dismiss();
                    }
                }
            });
            Resources resources = option.getResources();
            int width = resources.getDimensionPixelSize(R.dimen.user_homepage_overflow_width);
            popup.setContentWidth(width);
            popup.setModal(true);
            // The negative offset of the anchor's height moves the popup up over the option
            // button. END gravity lines it up with the anchor's end edge.
            popup.setVerticalOffset(-option.getHeight());
            popup.setAnchorView(option);
            popup.setDropDownGravity(Gravity.END);
            popup.show();
        }

        /**
         * Binds one image to the recycled row. Every branch explicitly sets the visibility of the
         * views it affects, so no state left over from the previous image shows through.
         */
        public void bindItem(final ShowWallImage item, boolean isLastItem) {
            final ShowWallPendingUploadImage pendingImage;
            final boolean isPending;
            if (item instanceof ShowWallPendingUploadImage) {
                isPending = true;
                pendingImage = (ShowWallPendingUploadImage) item;
            } else {
                isPending = false;
                pendingImage = null;
            }
            // In mode 0 the flag passed to the constructor applies to all rows. Otherwise it
            // compares a seconds value (pendingImage.uploadSize for pending uploads, or
            // wall.endTime) with the current epoch seconds. Example: 5,000,500 ms gives 5,000 s,
            // so an endTime of 5,001 counts as ongoing.
            final boolean ongoing;
            if (viewMode == 0) {
                ongoing = eventOngoing;
            } else {
                ongoing = (isPending ? pendingImage.uploadSize : item.wall.endTime)
                        > System.currentTimeMillis() / 1000;
            }

            if (viewMode == 0) {
                eventInfo.setVisibility(View.GONE);
            } else {
                eventInfo.setVisibility(View.VISIBLE);
                if (isPending) {
                    eventName.setText(pendingImage.uploadTag);
                } else {
                    eventName.setText(item.wall.name);
                }
                if (ongoing) {
                    // The two status labels mean ongoing and ended, each with a matching
                    // background.
                    eventStatus.setText("进行");
                    eventStatus.setBackgroundResource(R.drawable.bg_event_open_label);
                } else {
                    eventStatus.setText("已结束");
                    eventStatus.setBackgroundResource(R.drawable.bg_event_close_label);
                }
                eventInfo.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        String wallId = isPending ? pendingImage.wallId : item.wallId;
                        ShowWallEventDetailActivity.start(eventInfo.getContext(), wallId, true);
                    }
                });
            }
            // Until an upload reaches state 2, a foreground overlay dims the card and the card
            // intercepts touches, so its child controls do not respond.
            if (isPending && pendingImage.uploadState != 2) {
                cardRoot.setForeground(new ColorDrawable(cardRoot.getResources().getColor(R.color.fg_normal)));
                cardRoot.setInterceptTouchEvent(true);
            } else {
                cardRoot.setForeground(null);
                cardRoot.setInterceptTouchEvent(false);
            }

            // A recycled row's progress bar may still be referenced by another pending upload.
            // Clearing those references first means only this upload holds the bar.
            if (isPending) {
                for (int i = 0; i < pendingUploads.size(); i++) {
                    ShowWallPendingUploadImage iterationImage = pendingUploads.get(i);
                    if (iterationImage.progressBar == progressBar) {
                        iterationImage.progressBar = null;
                    }
                }
                pendingImage.progressBar = progressBar;
                switch (pendingImage.uploadState) {
                    case 0: // 上传中
                        time.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        uploadOptContainer.setVisibility(View.GONE);
                        optContainerLeft.setVisibility(View.GONE);
                        option.setVisibility(View.GONE);
                        break;
                    case 1: // 上传失败
                        time.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        uploadOptContainer.setVisibility(View.VISIBLE);
                        optContainerLeft.setVisibility(View.VISIBLE);
                        // The retry and remove listeners are only set in the failed state. Their
                        // container is hidden in the other states, so stale listeners there are
                        // not reachable.
                        retryUpload.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View view) {
                                if (callback != null) {
                                    callback.onRetryUpload(pendingImage);
                                }
                            }
                        });
                        removeFailed.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View view) {
                                if (callback != null) {
                                    callback.onRemoveFailed(pendingImage);
                                }
                            }
                        });
                        option.setVisibility(View.GONE);
                        break;
                    case 2: // 上传成功
                        time.setVisibility(View.VISIBLE);
                        time.setText(StringUtils.formatRelativeTime(pendingImage.time, true));
                        progressBar.setVisibility(View.GONE);
                        uploadOptContainer.setVisibility(View.GONE);
                        optContainerLeft.setVisibility(View.GONE);
                        option.setVisibility(View.VISIBLE);
                        option.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View view) {
                                showOptionMenu(item);
                            }
                        });
                        break;
                }
            } else {
                uploadOptContainer.setVisibility(View.GONE);
                optContainerLeft.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                time.setVisibility(View.VISIBLE);
                time.setText(StringUtils.formatRelativeTime(item.time, true));
                // For server images, the option menu appears only while the event is ongoing and
                // the logged-in user owns the image. A null user hides it.
                LoginUser user = LoginManager.getInstance().getCurrentUser();
                if (ongoing && user != null && user.userId.equals(item.user.userId)) {
                    option.setVisibility(View.VISIBLE);
                    option.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View view) {
                            showOptionMenu(item);
                        }
                    });
                } else {
                    option.setVisibility(View.GONE);
                }
            }

            nickName.setText(item.user.nickname);
            if ("pass".equals(item.user.certStatus)) {
                badge.setVisibility(View.VISIBLE);
                badge.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View view) {
                        CertificationActivity.launchWithBasicUser(item.user, (FragmentActivity) nickName.getContext());
                    }
                });
                // The badge's bounds are only known after layout. The listener removes itself at
                // its first pre-draw, then widens the badge's touch area on nicknameTimeBlock by
                // extend on every side. For example, if extend were 8 px, a badge left edge of 100
                // would become 92. Returning true lets the draw continue.
                badge.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Resources resources = badge.getContext().getResources();
                        final int extend = resources.getDimensionPixelOffset(R.dimen.spacing_slightly_small);
                        badge.getViewTreeObserver().removeOnPreDrawListener(this);
                        nicknameTimeBlock.setTouchDelegate(new TouchDelegate(new Rect(
                                badge.getLeft() - extend,
                                badge.getTop() - extend,
                                badge.getRight() + extend,
                                badge.getBottom() + extend
                        ), badge));
                        return true;
                    }
                });
            } else {
                badge.setVisibility(View.GONE);
            }

            AppImageLoader.getInstance().displayImage(
                    ImageUrls.defaultImageUrl(item.user.getAvatarUrl()), avatar,
                    AppImageLoader.getInstance().getAvatarOptions(), avatarOptions);
            avatar.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    UserHomePageActivity.start(view.getContext(), item.user.userId);
                }
            });

            // A medal appears only in mode 0, for a server image on the recent tab once the event
            // has ended. The image qualifies when its likeCount equals that of
            // recentImages.get(0), so a tie also gets a medal. Example: if the first image has 12
            // likes, every image with 12 likes shows the medal, and its head-icon tag is set to an
            // empty string.
            if (viewMode == 0) {
                if (isPending) {
                    medalIcon.setVisibility(View.GONE);
                    avatar.setHeadIconTag(item.user.avatar);
                } else {
                    if (!ongoing && tabIndex == 0) {
                        if (recentImages.get(0).likeCount == item.likeCount) {
                            medalIcon.setVisibility(View.VISIBLE);
                            avatar.setHeadIconTag("");
                        } else {
                            medalIcon.setVisibility(View.GONE);
                            avatar.setHeadIconTag(item.user.avatar);
                        }
                    } else {
                        medalIcon.setVisibility(View.GONE);
                        avatar.setHeadIconTag(item.user.avatar);
                    }
                }
            } else {
                medalIcon.setVisibility(View.GONE);
                avatar.setHeadIconTag(item.user.avatar);
            }

            if (TextUtils.isEmpty(item.description)) {
                desc.setVisibility(View.GONE);
                emptyDescSpace.setVisibility(View.VISIBLE);
            } else {
                // The description is collapsed again, because the recycled view may have been left
                // expanded by an earlier image.
                desc.setExpanded(false);
                EmojiUtils.setEmojiText(desc, StringUtils.normalizeText(item.description));
                desc.setVisibility(View.VISIBLE);
                emptyDescSpace.setVisibility(View.GONE);
            }
            // Until the image has been displayed, share only shows a toast saying the image has
            // not finished loading. onImageDisplayed below replaces this listener with the real
            // share action.
            share.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    Toast.makeText(share.getContext(), "图片未完成加载", Toast.LENGTH_SHORT).show();
                }
            });
            // Cleared before the new listener and source are set, so the previous image's content
            // and listener do not carry over.
            image.reset();
            image.setListener(new ShowWallImageView.ImageDisplayListener() {
                @Override
                public void onImageDisplayed(ImageView imageView) {
                    imageView.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View view) {
                            if (isPending && pendingImage.uploadState != 2) {
                                Toast.makeText(share.getContext(), "还没有上传成功", Toast.LENGTH_SHORT).show();
                            } else {
                                if (callback != null) {
                                    // ongoing is passed as the highlightComment argument.
                                    callback.onImageClick(item, ongoing);
                                }
                            }
                        }
                    });
                    share.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View view) {
                            if (isPending && pendingImage.uploadState != 2) {
                                Toast.makeText(share.getContext(), "还没有上传成功", Toast.LENGTH_SHORT).show();
                            } else {
                                ShareHelper.shareData(share.getContext(), item.shareData);
                            }
                        }
                    });
                }
            });
            image.setFirstDisplayListener(firstDisplayListener);
            if (isPending) {
                // The tag lets loadPendingBitmap find this row after decoding. Non-pending rows
                // set it to null so an old timestamp cannot match.
                image.setTag(pendingImage.createdTime); // 标记image view所显示的等待上传图片
                // Without a server url, the local thumbnail is shown if it is already decoded, and
                // decoding starts otherwise. With a url, the remote image loads and the thumbnail
                // is passed along with it.
                if (TextUtils.isEmpty(pendingImage.url)) {
                    if (pendingImage.thumbnail != null) {
                        image.setBitmap(pendingImage.thumbnail);
                    } else {
                        loadPendingBitmap(pendingImage);
                    }
                } else {
                    image.showImage(pendingImage.url, pendingImage.thumbnail);
                }
            } else {
                image.setTag(null);
                image.showImage(item.url, null);
            }

            if (item.commentCount > 0) {
                commentCount.setText(String.valueOf(item.commentCount));
            } else {
                commentCount.setText("评论");
            }
            comment.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View view) {
                    if (isPending && pendingImage.uploadState != 2) {
                        Toast.makeText(share.getContext(), "还没有上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        CommentActivity.start(comment.getContext(), "wall-image", item.id);
                    }
                }
            });

            likeCount.setText(item.likeCount > 0 ? StringUtils.formatCount(item.likeCount) : "点赞");
            // A disabled like control still shows the liked state, using the faded icons and a 0.4
            // alpha count. The same states are produced by updateLikeState.
            if (!ongoing || pendingLikes.contains(item.id)) { // 活动已结束或点赞已禁用时，不响应点击
                likeImage.setOnTouchListener(null);
                likeImage.setOnClickListener(null);
                likeCount.setAlpha(0.4f);
                if (item.haveLiked) {
                    likeImage.setImageResource(R.drawable.ic_liked_disabled);
                } else {
                    likeImage.setImageResource(R.drawable.ic_like_disabled);
                }
            } else {
                likeCount.setAlpha(1.0f);
                if (item.haveLiked) {
                    likeImage.setImageResource(R.drawable.ic_liked);
                } else {
                    likeImage.setImageResource(R.drawable.ic_like);
                }
                // The like icon's touch area is extended to the like container. The release
                // callback of the spring press effect triggers the like; press and click are left
                // empty.
                ViewUtils2.expandTouchArea(like, likeImage);
                new SpringPressEffect.Builder(likeImage)
                        .setListener(new SpringPressEffect.PressListener() {
                            @Override
                            public void onPress(View view) {

                            }

                            @Override
                            public void onRelease(View view) {
                                if (isPending && pendingImage.uploadState != 2) {
                                    Toast.makeText(likeImage.getContext(), "还没有上传成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (callback != null) {
                                        callback.onLikeClick(item);
                                    }
                                }
                            }

                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .build();
            }
            // updateLikeState finds this row's like controls by this id tag.
            likeImage.setTag(item.id);
            // Only the last card has no bottom padding. Every other card gets spacing_normal below
            // it, and it is reset each time because rows are recycled.
            if (isLastItem) {
                card.setPadding(card.getPaddingLeft(), card.getPaddingTop(), card.getPaddingRight(), 0);
            } else {
                card.setPadding(card.getPaddingLeft(), card.getPaddingTop(), card.getPaddingRight(),
                        card.getResources().getDimensionPixelOffset(R.dimen.spacing_normal));
            }
        }
    }

}
