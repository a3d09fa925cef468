/*
 * Shows a list of lineups. Each row has author info, a title, an expandable description, up to
 * five skill icons, and comment, like and bookmark controls. getView inflates a data-bound row
 * once, keeps its views in a ViewHolder and calls bindItem every time the row is reused. The
 * constructor registers four receivers with the shared GlobalBroadcastManager, so like counts,
 * comment counts, deletions and bookmark changes broadcast elsewhere update the matching item and
 * refresh the list. unregisterListeners is the only place that removes those receivers again.
 * Likes and bookmarks changed in this list are broadcast back through the same manager.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.CommentActivity;
import com.netease.nieapp.activity.game.qnyh.LineUpDetailActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.adapter.ParcelableListAdapter;
import com.netease.nieapp.databinding.ItemQnLineupBinding;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.util.BookmarkController;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.RoundCornerImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.GlobalBroadcastManager.BookmarkReceiver;
import com.netease.nieapp.widget.GlobalBroadcastManager.CommentReceiver;
import com.netease.nieapp.widget.GlobalBroadcastManager.LikeCountReceiver;
import com.netease.nieapp.widget.GlobalBroadcastManager.LineupDeleteReceiver;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class LineUpAdapter extends ParcelableListAdapter<QnLineUp> {

    /**
     * Holds three parallel lists of five views. Index i in the frame, image and label lists
     * belongs to skill slot i+1, so bindItem can fill a slot by its index alone.
     */
    private static class ViewHolder {

        // skill views are sized only once per holder
        public boolean bound = false;
        public ArrayList<TextView> labelViews;
        public ArrayList<RoundCornerImageView> imageViews;
        public ArrayList<View> frameViews;
        public ItemQnLineupBinding binding;

        public ViewHolder(ItemQnLineupBinding binding) {
            this.binding = binding;
            frameViews = new ArrayList<View>();
            frameViews.add(binding.skill1Container);
            frameViews.add(binding.skill2Container);
            frameViews.add(binding.skill3Container);
            frameViews.add(binding.skill4Container);
            frameViews.add(binding.skill5Container);
            imageViews = new ArrayList<RoundCornerImageView>();
            imageViews.add(binding.skill1Image);
            imageViews.add(binding.skill2Image);
            imageViews.add(binding.skill3Image);
            imageViews.add(binding.skill4Image);
            imageViews.add(binding.skill5Image);
            labelViews = new ArrayList<TextView>();
            labelViews.add(binding.skill1Name);
            labelViews.add(binding.skill2Name);
            labelViews.add(binding.skill3Name);
            labelViews.add(binding.skill4Name);
            labelViews.add(binding.skill5Name);
        }
    }

    /**
     * -1 means not yet computed. computeSkillSize fills both sizes once per adapter, and every
     * holder reuses them.
     */
    private int skillFrameSize = -1;
    private int skillImageSize = -1;
    /**
     * Copies the light placeholder options, but sets no drawable for loading, an empty URI or a
     * failed load.
     */
    private DisplayImageOptions imageOptions;

    private ParticleDiffusionAnimView particleView;

    public LineUpAdapter(List<QnLineUp> items, ParticleDiffusionAnimView particleView) {
        super(items, true);
        GlobalBroadcastManager.getInstance().registerLikeCountReceiver(countListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(commentCountListener);
        GlobalBroadcastManager.getInstance().registerLineupDeleteReceiver(removeListener);
        GlobalBroadcastManager.getInstance().registerBookmarkReceiver(likedListener);
        this.particleView = particleView;

        imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .build();
    }

    @Override
    protected String getItemKey(QnLineUp qnLineUp) {
        return keyOf(qnLineUp);
    }

    // Shrinks the skill frames and images so that five of them fit across the screen.
    private void computeSkillSize(Context context) {
        // Example: a screen 1080 px wide with padding 264 px gives frameSize (1080 - 264) / 5 =
        // 163. If the frame dimension is 180 and the image dimension is 150, then 163 < 180, so
        // the image becomes (int)(150f * 163 / 180) = 135 and the frame becomes 163.
        if (skillImageSize == -1 || skillFrameSize == -1) {
            int screenWidth = ViewUtils2.getScreenWidth(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small) * 2 + context.getResources().getDimensionPixelSize(R.dimen.spacing_smaller) * 4;
            int frameSize = (screenWidth - padding) / 5;
            int largeFrameSize = context.getResources().getDimensionPixelSize(R.dimen.qn_lineup_list_activity__skill_image_frame_size);
            int largeImageSize = context.getResources().getDimensionPixelSize(R.dimen.qn_lineup_list_activity__skill_image_size);
            // Sizes only ever shrink, and the image keeps its ratio to the frame. When the
            // dimension values already fit, they are used unchanged.
            if (largeFrameSize > frameSize) {
                skillImageSize = (int) ((float) largeImageSize * frameSize / largeFrameSize);
                skillFrameSize = frameSize;
            } else {
                skillImageSize = largeImageSize;
                skillFrameSize = largeFrameSize;
            }
        }
    }

    private void bindItem(final ViewHolder holder, final QnLineUp item) {
        final ItemQnLineupBinding binding = holder.binding;

        // Every listener is recreated on each bind, so a recycled row always acts on the item it
        // currently shows.
        binding.root.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                LineUpDetailActivity.start(binding.getRoot().getContext(), item);
            }
        });

        // A lineup without a player hides the avatar, nickname, time and divider, and shows the
        // time2 label and divider2 instead; each branch sets all of these views, so nothing is
        // left over from the previous item.
        if (item.player != null) {
            binding.avatar.setVisibility(View.VISIBLE);
            AppImageLoader.getInstance().displayImage(item.player.getAvatarUrl(), binding.avatar, AppImageLoader.getInstance().getAvatarOptions());
            binding.avatar.setHeadIconTag(item.player.tag);
            binding.avatar.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    UserHomePageActivity.start(v.getContext(), item.player.userId);
                }
            });

            binding.nickname.setVisibility(View.VISIBLE);
            binding.nickname.setText(item.player.nickname);

            // Only a certStatus of "pass" gets the badge and a widened tap area that opens the
            // certification screen. The other branches clear the drawables and any touch delegate
            // on the root, because a recycled row may still carry them from a certified item.
            if ("pass".equals(item.player.certStatus)) {
                binding.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_badge_real, 0);
                ViewUtils2.bindTextClickArea(binding.getRoot(), binding.nickname, binding.nickname.getResources().getDimensionPixelSize(R.dimen.spacing_normal), new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        CertificationActivity.launchWithBasicUser(item.player, v.getContext());
                    }
                });
            } else {
                binding.nickname.setCompoundDrawables(null, null, null, null);
                binding.getRoot().setTouchDelegate(null);
            }
            binding.time.setVisibility(View.VISIBLE);
            binding.time.setText(item.formatCreateTime());
            binding.divider.setVisibility(View.VISIBLE);
            binding.time2.setVisibility(View.GONE);
            binding.divider2.setVisibility(View.GONE);
        } else {
            binding.avatar.setVisibility(View.GONE);
            binding.nickname.setVisibility(View.GONE);
            binding.getRoot().setTouchDelegate(null);
            binding.time.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
            binding.time2.setVisibility(View.VISIBLE);
            binding.time2.setText(item.formatTimeLabel());
            binding.divider2.setVisibility(View.VISIBLE);
        }

        EmojiUtils.setEmojiText(binding.title, item.title);
        EmojiUtils.setEmojiText(binding.desc, item.desc);

        // The description allows up to 5 lines and is collapsed to 3 only when its text overflows.
        binding.desc.setMaxLines(5);
        binding.desc.setCollapsedLines(3);
        if (binding.desc.isOverflowing()) {
            binding.desc.setExpanded(false);
        }

        if (!holder.bound) {
            computeSkillSize(binding.lineup.getContext());
            for (View frameView : holder.frameViews) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameView.getLayoutParams();
                layoutParams.width = skillFrameSize;
                layoutParams.height = skillFrameSize;
                frameView.setLayoutParams(layoutParams);
            }
            for (View imageView : holder.imageViews) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = skillImageSize;
                layoutParams.height = skillImageSize;
                imageView.setLayoutParams(layoutParams);
            }
            for (View labelView : holder.labelViews) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
                layoutParams.width = skillFrameSize;
                labelView.setLayoutParams(layoutParams);
            }
            holder.bound = true;
        }

        // attributes and its school must be non-null, or this throws. The three values are joined
        // with " • " separators.
        String gameName = item.attributes.school.schoolName;
        int heroLevel = item.attributes.level;
        String zone = item.attributes.scene;
        binding.attributes.setText(gameName + " • " + heroLevel + "级 • " + zone);

        // positive must be non-null. An empty list hides the whole skill strip. Otherwise the
        // first min(size, 5) slots are filled and the rest are made INVISIBLE, not GONE, so the
        // filled slots keep their spacing. Example: 3 skills show slots 0 to 2 and hide slots 3
        // and 4. With more than five skills only the first five appear, and the second loop does
        // not run.
        if (item.positive.size() == 0) {
            binding.lineup.setVisibility(View.GONE);
        } else {
            binding.lineup.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.positive.size() && i < 5; i++) {
                AppImageLoader.getInstance().displayImage(item.positive.get(i).icon, holder.imageViews.get(i), imageOptions);
                holder.labelViews.get(i).setText(item.positive.get(i).name);
                holder.frameViews.get(i).setVisibility(View.VISIBLE);
                holder.labelViews.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = item.positive.size(); i < 5; i++) {
                holder.frameViews.get(i).setVisibility(View.INVISIBLE);
                holder.labelViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // A count of zero shows a fixed label instead of a number.
        binding.commentCount.setText(item.commentCount == 0 ? "评论" : StringUtils.formatCount(item.commentCount));
        binding.commentContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                CommentActivity.start(v.getContext(), "lineup", item.lineUpId);
            }
        });

        // A new LikeController is built on every bind and reads the liked state from the item.
        // applyState flips haveLiked, moves likeCount by one, redraws the list and broadcasts the
        // new count. countListener then receives that broadcast, finds the count already equal,
        // and only refreshes again. The cast requires the row's context to be a FragmentActivity.
        new LikeController((FragmentActivity) binding.getRoot().getContext(),
                "lineup", item.lineUpId,
                binding.like,
                binding.likeImg,
                binding.likeCount,
                particleView,
                R.drawable.ic_like,
                R.drawable.ic_liked,
                R.drawable.ic_like_disabled,
                R.drawable.ic_liked_disabled,
                new LikeController.LikeStateProvider() {
                    @Override
                    public boolean isLiked() {
                        return item.haveLiked;
                    }

                    @Override
                    public void applyState(boolean newLiked, List<LikeController.ItemViews> allItemViews) {
                        if (newLiked) {
                            item.haveLiked = true;
                            item.likeCount++;
                            LineUpAdapter.this.notifyDataSetChanged();
                        } else {
                            item.haveLiked = false;
                            item.likeCount--;
                            LineUpAdapter.this.notifyDataSetChanged();
                        }
                        GlobalBroadcastManager.getInstance().sendLikeCount(item.lineUpId, item.likeCount);
                    }
                }).bind();

        binding.likeCount.setText(item.likeCount == 0 ? "点赞" : StringUtils.formatCount(item.likeCount));

        // Starts from the item's stored bookmark state. A change is written back to the item and
        // then broadcast, so likedListener and other lists stay in step.
        new BookmarkController(
                "lineup",
                item.lineUpId,
                item.haveBookmarked,
                binding.favBtn,
                binding.favImg,
                binding.favText,
                particleView,
                R.drawable.ic_fav,
                R.drawable.ic_faved_white,
                new BookmarkController.OnBookmarkChangeListener() {
                    @Override
                    public void onChanged(boolean bookmarkState) {
                        item.haveBookmarked = bookmarkState;
                        GlobalBroadcastManager.getInstance().sendBookmark(item.lineUpId, bookmarkState);
                    }
                }
        )
                .setSource("lineup_l10")
                .bind();
    }

    /**
     * Updates the first item whose id matches. When the count differs, the liked flag is inferred
     * from its direction: 10 to 11 sets haveLiked true, and 11 to 10 sets it false. The list is
     * refreshed even when the count was unchanged. The broadcast id must be non-null, because
     * equals is called on it.
     */
    private LikeCountReceiver countListener = new LikeCountReceiver() {
        @Override
        public void onLikeCount(String id, int count) {
            for (QnLineUp qnLineUp : getItems()) {
                if (id.equals(qnLineUp.lineUpId)) {
                    if (qnLineUp.likeCount != count) {
                        qnLineUp.haveLiked = qnLineUp.likeCount < count;
                        qnLineUp.likeCount = count;
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Replaces the matching item's comment count with the broadcast value.
     */
    private CommentReceiver commentCountListener = new CommentReceiver() {
        @Override
        public void onComment(String id, int count) {
            for (QnLineUp qnLineUp : getItems()) {
                if (id.equals(qnLineUp.lineUpId)) {
                    qnLineUp.commentCount = count;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Runs when a deletion leaves the list with no items; it stays null unless setEmptyListener is
     * called.
     */
    private Runnable emptyListener;

    private LineupDeleteReceiver removeListener = new LineupDeleteReceiver() {
        @Override
        public void onLineupDeleted(String id) {
            // Items with a null id never match. The loop stops at the first match, so each
            // broadcast removes at most one item.
            for (QnLineUp qnLineUp : getItems()) {
                if (qnLineUp.lineUpId != null && qnLineUp.lineUpId.equals(id)) {
                    removeItem(qnLineUp);
                    if (getCount() == 0 && emptyListener != null) {
                        emptyListener.run();
                    }
                    break;
                }
            }
        }
    };

    private BookmarkReceiver likedListener = new BookmarkReceiver() {
        @Override
        public void onBookmarkChanged(String id, Boolean bookmarked) {
            // Stores the broadcast state on the first matching item and refreshes the list.
            for (QnLineUp qnLineUp : getItems()) {
                if (id.equals(qnLineUp.lineUpId)) {
                    qnLineUp.haveBookmarked = bookmarked;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Detaches all four receivers registered in the constructor.
     */
    public void unregisterListeners() {
        GlobalBroadcastManager.getInstance().unregisterReceivers(countListener, commentCountListener, removeListener, likedListener);
    }

    protected String keyOf(QnLineUp lineUp) {
        // Example: id "42" gives "id:42". A lineup without an id falls back to its hashCode, so
        // two such lineups share a key only if their hashCodes match.
        return lineUp.lineUpId != null ? "id:" + lineUp.lineUpId : "hash:" + lineUp.hashCode();
    }

    public void setEmptyListener(Runnable listener) {
        emptyListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            ItemQnLineupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_qn_lineup, parent, false);
            convertView = binding.getRoot();
            holder = new ViewHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QnLineUp item = getItemAt(position);
        bindItem(holder, item);
        return convertView;
    }
}
