/*
 * Builds the header of a line-up detail screen: the constructor inflates the header layout and
 * binds its views, and setLineUp then fills it from one LineUp. setLineUp puts a data-bound
 * line-up item at the top and sends computed troop attributes to a fragment placed in
 * attributes_container. It then wires the like and bookmark controllers and sets the comment
 * count. The like and bookmark callbacks write changes back into the same LineUp object and
 * broadcast them, so the header and the rest of the app see one shared state.
 */
package com.netease.nieapp.view.game.stzb;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.databinding.LineUpItemBinding;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.fragment.game.stzb.AdditionInfoDialogFragment;
import com.netease.nieapp.model.stzb.GroupInfo;
import com.netease.nieapp.model.stzb.HeroGroupList;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.model.stzb.LineUpUnit;
import com.netease.nieapp.util.BookmarkController;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineUpDetailHeaderView extends LinearLayout {

    /**
     * Shared, mutable state: set by setLineUp and updated in place by the like and bookmark
     * callbacks.
     */
    private LineUp lineUp;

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


    public LineUpDetailHeaderView(Context context) {
        this(context, null);
    }

    public LineUpDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflation must come before ButterKnife.bind, because the @Bind ids are looked up among
        // the children just added to this view.
        inflate(context, R.layout.layout_lineup_detail_header, this);
        ButterKnife.bind(this);
    }

    private void initFavButton(ParticleDiffusionAnimView particleDiffusionAnimView) {
        // No null check is needed here, because setLineUp returns before this call whenever lineUp
        // is null.
        new BookmarkController(
                "lineup",
                lineUp.id,
                lineUp.haveBookmarked,
                mFav,
                mFavImage,
                mFavText,
                particleDiffusionAnimView,
                R.drawable.ic_post_fav,
                R.drawable.ic_post_faved,
                new BookmarkController.OnBookmarkChangeListener() {
                    @Override
                    public void onChanged(boolean bookmarked) {
                        // The new state is written into the LineUp before the broadcast, so any
                        // later read of haveBookmarked matches what was sent.
                        lineUp.haveBookmarked = bookmarked;
                        GlobalBroadcastManager.getInstance().sendBookmark(lineUp.id, bookmarked);
                    }
                }
        ).bind();
    }

    private void bindAttributes(HeroGroupList heroGroupList, FragmentManager fragmentManager) {
        if (lineUp == null) {
            return;
        }
        int cavalryCount = 0;
        int infantryCount = 0;
        int archerCount = 0;
        int mobility = 0;
        int siege = 0;
        float cost = 0;
        List<String> names = new ArrayList<>();
        List<String> unitIds = new ArrayList<>();
        List<String> cavalryNames = new ArrayList<>();
        List<String> infantryNames = new ArrayList<>();
        List<String> archerNames = new ArrayList<>();

        for (LineUpUnit lineUpUnit : lineUp.units) {
            // lowest non-zero speed of the line-up
            mobility = lineUpUnit.speed == 0 ? mobility : (mobility == 0 ? lineUpUnit.speed : Math.min(lineUpUnit.speed, mobility));
            // Siege and cost are summed over every unit, including units whose type is empty,
            // which are left out of the name, id and troop counts.
            siege += lineUpUnit.siege;
            cost += lineUpUnit.cost;
            if (!TextUtils.isEmpty(lineUpUnit.type)) {
                names.add(lineUpUnit.name);
                unitIds.add(lineUpUnit.id);
                switch (lineUpUnit.type) {
                    case "骑":
                        cavalryCount++;
                        cavalryNames.add(lineUpUnit.name);
                        break;
                    case "步":
                        infantryCount++;
                        infantryNames.add(lineUpUnit.name);
                        break;
                    case "弓":
                        archerCount++;
                        archerNames.add(lineUpUnit.name);
                        break;
                }
            }

        }

        // bonus for two or three units of the same troop type
        String other = "配置不少于2个相同兵种武将可激活";
        String target = "配置指定武将组合可激活";
        // Only the first matching branch wins, checked in the order cavalry, infantry, archer. A
        // count of 0, 1 or more than 3 keeps the default hint. In format strings, %% prints a
        // literal percent sign.
        if (cavalryCount == 2) {
            other = String.format("攻击提高 5%%，速度提高5%%，%s、%s享受加成", cavalryNames.get(0), cavalryNames.get(1));
        } else if (cavalryCount == 3) {
            other = String.format("攻击提高 10%%，速度提高10%%，%s、%s、%s享受加成", cavalryNames.get(0), cavalryNames.get(1), cavalryNames.get(2));
        } else if (infantryCount == 2) {
            other = String.format("攻击提高 5%%，防御提高5%%，%s、%s享受加成", infantryNames.get(0), infantryNames.get(1));
        } else if (infantryCount == 3) {
            other = String.format("攻击提高 10%%，防御提高10%%，%s、%s、%s享受加成", infantryNames.get(0), infantryNames.get(1), infantryNames.get(2));
        } else if (archerCount == 2) {
            other = String.format("防御提高 5%%，速度提高5%%，%s、%s享受加成", archerNames.get(0), archerNames.get(1));
        } else if (archerCount == 3) {
            other = String.format("防御提高 10%%，速度提高10%%，%s、%s、%s享受加成", archerNames.get(0), archerNames.get(1), archerNames.get(2));
        }

        // bonus for a known hero group that contains all three units
        List<String> matchedGroups = new ArrayList<>();
        if (heroGroupList == null) {
            target = "";
        } else if (unitIds.size() == 3) {
            for (GroupInfo groupInfo : heroGroupList.groups) {
                matchedGroups.clear();
                matchedGroups.addAll(groupInfo.groupImgId);
                matchedGroups.addAll(groupInfo.groupImgId2);
                matchedGroups.addAll(groupInfo.groupImgId3);
                if (matchedGroups.containsAll(unitIds)) {
                    target = String.format("%s(加成属性：%s)", groupInfo.groupDesc.name, groupInfo.groupDesc.attr);
                    break;
                }
            }
        }

        AdditionInfoDialogFragment attributesFragment = AdditionInfoDialogFragment.newInstance(
                false,
                String.valueOf(mobility),
                String.valueOf(siege),
                String.valueOf(cost),
                other,
                "建造点将台&配置不少于2张同阵营武将可激活",
                target
        );
        // Replacing, rather than adding, leaves a single attributes fragment in the container. The
        // fragmentManager must not be null, and its hierarchy must hold attributes_container.
        fragmentManager.beginTransaction().replace(R.id.attributes_container, attributesFragment).commit();
    }

    /**
     * A count below 1 shows the placeholder text instead of a number. getContext() must be an
     * FragmentActivity, or the cast throws.
     */
    private void initLikeButton(ParticleDiffusionAnimView particleDiffusionAnimView) {
        if (lineUp == null) {
            return;
        }
        if (lineUp.likeCount < 1) {
            mLikeCount.setText("赞");
        } else {
            mLikeCount.setText(StringUtils.formatCount(lineUp.likeCount));
        }
        new LikeController((FragmentActivity) getContext(),
                "lineup", lineUp.id,
                mLike, mLikeImage, mLikeCount,
                particleDiffusionAnimView,
                R.drawable.ic_like_big,
                R.drawable.ic_liked_big,
                R.drawable.ic_like_big_disabled,
                R.drawable.ic_liked_big_disabled,
                new LikeController.LikeStateProvider() {
                    @Override
                    public void applyState(boolean haveLiked, List<LikeController.ItemViews> items) {
                        // The like count moves by one in step with the like flag. For example,
                        // unliking at count 1 gives 0, which falls back to the placeholder text
                        // rather than showing 0.
                        if (haveLiked) {
                            lineUp.haveLiked = true;
                            lineUp.likeCount++;
                        } else {
                            lineUp.haveLiked = false;
                            lineUp.likeCount--;
                        }
                        if (lineUp.likeCount > 0) {
                            mLikeCount.setText(StringUtils.formatCount(lineUp.likeCount));
                        } else {
                            mLikeCount.setText("赞");
                        }

                        // The broadcast carries the count after the change, so other screens
                        // showing this line-up can stay in sync.
                        GlobalBroadcastManager.getInstance().sendLikeCount(lineUp.id, lineUp.likeCount);
                    }

                    @Override
                    public boolean isLiked() {
                        return lineUp.haveLiked;
                    }
                }
        ).bind();
    }


    public void setLineUp(LineUp lineUp, ParticleDiffusionAnimView particleDiffusionAnimView, HeroGroupList heroGroupList, FragmentManager fragmentManager) {
        // The field is assigned before the null check, so a null argument clears the stored
        // line-up and leaves the views as they were.
        this.lineUp = lineUp;
        if (this.lineUp == null) {
            return;
        }
        // The line-up is marked pinned before binding, so the item layout renders it in that
        // state.
        this.lineUp.pinned = true;

        // With attachToRoot set to false, addView at index 0 places the item above the header's
        // own inflated children.
        LineUpItemBinding binding = LineUpItemBinding.inflate(LayoutInflater.from(getContext()), this, false);
        binding.setLineUp(this.lineUp);
        binding.executePendingBindings();
        binding.contentText.setFadeBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.background_light, null));

        addView(binding.getRoot(), 0);

        bindAttributes(heroGroupList, fragmentManager);
        // The like and fav controllers are created only after lineUp is stored, and both capture
        // it.
        initLikeButton(particleDiffusionAnimView);
        initFavButton(particleDiffusionAnimView);

        // Locale.ENGLISH keeps the count in ASCII digits, whatever the device locale.
        mCommentCount.setText(String.format(Locale.ENGLISH, "共%d条评论", this.lineUp.commentCount));
        if (this.lineUp.player != null) {
            // Comparing from the constant avoids a NullPointerException on a null certStatus. Only
            // players with the "pass" status get a throttled click on the nickname that opens
            // CertificationActivity. For anyone else, the touch delegate on the item root is
            // cleared. A null player skips both.
            if ("pass".equals(lineUp.player.certStatus)) {
                ViewUtils2.bindTextClickArea(binding.getRoot(), binding.nicknameText, getResources().getDimensionPixelSize(R.dimen.spacing_normal), new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        CertificationActivity.launchWithBasicUser(lineUp.player, getContext());
                    }
                });
            } else {
                binding.getRoot().setTouchDelegate(null);
            }
        }
    }

    /**
     * Returns the bound comment-count TextView, which becomes null once unbind has run.
     */
    public TextView getCommentCount() {
        return mCommentCount;
    }
}
