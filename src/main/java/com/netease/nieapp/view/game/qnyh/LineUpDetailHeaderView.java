/*
 * Builds the header of a line-up detail screen from one QnLineUp: author row, title, description,
 * an attributes line, skill grids, like and bookmark buttons, and a comment count. setLineUp is
 * the single entry point; it stores the model in a field and then calls the private builders,
 * which all read that field, so none of them may run before it. The skill grid sizing is computed
 * once and cached in two fields that every skill item then uses. Like and bookmark changes are
 * written back into the shared model and broadcast with the line-up id.
 */
package com.netease.nieapp.view.game.qnyh;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.databinding.ItemQnSkillBinding;
import com.netease.nieapp.databinding.QnLineupDetailHeaderBinding;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.fragment.game.lineup.SkillDetailDialog;
import com.netease.nieapp.fragment.game.lineup.TalentDetailDialog;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.model.qnyh.QnSkill;
import com.netease.nieapp.util.BookmarkController;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineUpDetailHeaderView extends RelativeLayout{

    /**
     * Set by setLineUp and read later by the like, bookmark and skill click callbacks, so those
     * callbacks see whatever model is current when they fire.
     */
    private QnLineUp lineUp;
    private QnLineupDetailHeaderBinding binding;

    /**
     * Skill icon options: the light placeholder options with the loading, empty-URI and failure
     * drawables removed, so an icon shows nothing until it loads.
     */
    private DisplayImageOptions imageOptions;

    public LineUpDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public LineUpDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both constructors end here, so binding and imageOptions exist before any setter runs; the
     * layout is attached to this view as its child.
     */
    private void initView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.header_qn_lineup_detail, this, true);
        imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(AppImageLoader.getInstance().getLightPlaceholderOptions())
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null).showImageOnFail(null).build();
    }

    /**
     * The cast of getContext() requires the view to live in a FragmentActivity, otherwise it
     * throws ClassCastException.
     */
    private void setupLikeButton(ParticleDiffusionAnimView diffusionAnimView){
        //update like UI
        View likeBtnView = binding.contentLayout.findViewById(R.id.like);
        ImageView likeImgView = (ImageView)binding.contentLayout.findViewById(R.id.like_image);
        TextView likeTextView = (TextView)binding.contentLayout.findViewById(R.id.like_count);
        // Any count of zero or below shows the plain label instead of a number; the callback below
        // makes the same choice with "> 0".
        if(lineUp.likeCount < 1){
            likeTextView.setText("赞");
        } else {
            likeTextView.setText(StringUtils.formatCount(lineUp.likeCount));
        }
        //setup like button
        new LikeController((FragmentActivity)getContext(), "lineup", lineUp.lineUpId,
                likeBtnView, likeImgView, likeTextView, diffusionAnimView,
                R.drawable.ic_like_big, R.drawable.ic_liked_big,
                R.drawable.ic_like_big_disabled, R.drawable.ic_liked_big_disabled,
                new LikeController.LikeStateProvider(){
                    @Override
                    public boolean isLiked(){
                        return lineUp.haveLiked;
                    }
                    @Override
                    public void applyState(boolean liked, List<LikeController.ItemViews> witness){
                        // The model is updated by exactly one per toggle, not reloaded, so the
                        // shown count stays relative to the count the line-up arrived with.
                        if(liked){
                            lineUp.haveLiked = true;
                            lineUp.likeCount += 1;
                        } else {
                            lineUp.haveLiked = false;
                            lineUp.likeCount -= 1;
                        }

                        if(lineUp.likeCount > 0) {
                            likeTextView.setText(StringUtils.formatCount(lineUp.likeCount));
                        } else {
                            likeTextView.setText("赞");
                        }
                        // Sent after the text update so other screens showing the same line-up id
                        // receive the new total.
                        GlobalBroadcastManager.getInstance().sendLikeCount(lineUp.lineUpId, lineUp.likeCount);
                    }
                }).bind();
    }

    /**
     * The starting state comes from haveBookmarked; the listener writes each change back into the
     * model so a later read of lineUp agrees with the button.
     */
    private void setupFavButton(ParticleDiffusionAnimView diffusionAnimView){
        new BookmarkController( "lineup", lineUp.lineUpId, lineUp.haveBookmarked,
                binding.contentLayout.findViewById(R.id.fav),
                (ImageView)binding.contentLayout.findViewById(R.id.fav_image),
                (TextView)binding.contentLayout.findViewById(R.id.fav_text),
                diffusionAnimView,
                R.drawable.ic_post_fav,
                R.drawable.ic_post_faved,
                new BookmarkController.OnBookmarkChangeListener(){
                    @Override
                    public void onChanged(boolean newValue) {
                        lineUp.haveBookmarked = newValue;
                        GlobalBroadcastManager.getInstance().sendBookmark(lineUp.lineUpId, newValue);
                    }
                })
                .setSource("lineup_l10")
                .bind();
    }

    /**
     * -1 marks "not yet computed"; it is also the value of LayoutParams.MATCH_PARENT, so building
     * skill items before calcSkillImageSize would stretch them.
     */
    private int skillFrameSize = -1;
    private int skillImageSize = -1;

    // shrinks the skill frame and image so that five skills fit in one row of the screen
    private void calcSkillImageSize(Context context){
        // Computed only once per view; later calls reuse the cached sizes.
        if(skillImageSize == -1 || skillFrameSize == -1){
            // Subtracts two normal, two slightly-small and four smaller spacings, the last being
            // the four gaps between five items. Example: 1080 px screen, spacings 32, 24 and 8
            // give 1080 - (64 + 48 + 32) = 936.
            int width = ViewUtils2.getScreenWidth(context) -
                    (context.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2
                            + context.getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small) * 2
                            + context.getResources().getDimensionPixelSize(R.dimen.spacing_smaller) * 4);
            // 936 / 5 = 187 px available per item, truncated.
            width = width / 5;

            int originalFrameSize = context.getResources().getDimensionPixelSize(R.dimen.qn_lineup_list_activity__skill_image_frame_size);
            int originalImageSize = context.getResources().getDimensionPixelSize(R.dimen.qn_lineup_list_activity__skill_image_size);

            if(originalFrameSize > width){
                // The image keeps its ratio to the frame. Example: frame 200, image 160, width 187
                // gives 160 * 187 / 200 = 149.6, truncated to 149, and frame 187.
                skillImageSize = (int)((float)originalImageSize * width / originalFrameSize);
                skillFrameSize = width;
            } else {
                skillImageSize = originalImageSize;
                skillFrameSize = originalFrameSize;
            }
        }
    }

    /**
     * Lays the skills out five per row, each row a new horizontal LinearLayout appended to
     * containerLayout. The list must be non-null; an empty list adds no rows.
     */
    private void addSkillRows(LinearLayout containerLayout, ArrayList<QnSkill> skillList,
                               final FragmentManager activity, final boolean isTalent){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_smaller);
        int rowSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_normal);
        // Ceiling division: 7 skills give (7 + 4) / 5 = 2 rows, holding 5 and 2 items.
        int rowCount = (skillList.size() + 5 - 1) / 5;

        for(int i = 0; i < rowCount; i++){
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            // set each item in the row
            for(int j = i * 5; (j < skillList.size()) && j < (i * 5 + 5); j++){
                ItemQnSkillBinding skillBinding = DataBindingUtil.inflate(inflater, R.layout.item_qn_skill,
                        rowLayout, false);

                // Uses the cached sizes, so calcSkillImageSize has to run first.
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams)skillBinding.skillImageContainer.getLayoutParams());
                layoutParams.width = skillFrameSize;
                layoutParams.height = skillFrameSize;
                skillBinding.skillImageContainer.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams relLayoutParams = ((RelativeLayout.LayoutParams)skillBinding.skillImage.getLayoutParams());
                relLayoutParams.width = skillImageSize;
                relLayoutParams.height = skillImageSize;
                skillBinding.skillImage.setLayoutParams(relLayoutParams);

                LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) skillBinding.skillName.getLayoutParams();
                nameLayoutParams.width = skillFrameSize;
                skillBinding.skillName.setLayoutParams(nameLayoutParams);

                AppImageLoader.getInstance().displayImage(skillList.get(j).icon, skillBinding.skillImage,
                        imageOptions);
                skillBinding.skillName.setText(skillList.get(j).name);
                // Copied into a final local so each click handler keeps its own id.
                final String skillId = skillList.get(j).skillId;
                skillBinding.skillImageContainer.setOnClickListener(new ThrottledClickListener(){
                    @Override
                    protected void onThrottledClick(View v) {
                        if(isTalent){
                            // The school id is read from lineUp when clicked, so attributes and
                            // school must still be non-null then.
                            TalentDetailDialog.loadAndShowTalentDetail(activity, lineUp.attributes.school.schoolId, skillId);
                        } else {
                            SkillDetailDialog.loadAndShowSkillDetail(activity, lineUp.attributes.school.schoolId, skillId);
                        }
                    }
                });

                if(isTalent){
                    skillBinding.levelText.setText(skillList.get(j).level + "");
                    skillBinding.levelText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the level text's space, so plain skills
                    // line up with talents.
                    skillBinding.levelText.setVisibility(View.INVISIBLE);
                }

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the fifth slot of a row (j == i*5+4) drops its right margin; in a shorter
                // last row the final item keeps it.
                layoutParams1.setMargins(0, 0,
                        j == ((i * 5) + 5 - 1) ? 0 : layoutSpacing,
                        0);
                rowLayout.addView(skillBinding.getRoot(), layoutParams1);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a bottom gap of the normal spacing, including the last row.
            layoutParams.setMargins(0, 0, 0, rowSpacing);
            containerLayout.addView(rowLayout, layoutParams);
        }
    }

    private void addSectionTitle(LinearLayout containerLayout, String titleText){
        int textSemiMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        TextView titleTextView = new TextView(getContext());
        titleTextView.setText(titleText);
        titleTextView.setTextColor(getResources().getColor(R.color.black));
        // The dimension is already in pixels, so the unit must be PX; the default SP unit would
        // scale it a second time.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, textSemiMargin, 0, textSemiMargin);
        containerLayout.addView(titleTextView, textLayoutParams);
    }

    /**
     * Sections appear in a fixed order: active, passive, stunt, talent. Only the talent rows pass
     * true, which shows levels and opens the talent dialog. All four lists must be non-null
     * because size() is called on each.
     */
    private void bindSkills(FragmentManager activity){
        // Must run before addSkillRows so the item sizes are no longer -1.
        calcSkillImageSize(getContext());


        if(lineUp.positive.size() > 0) {
            addSectionTitle(binding.lineupContainer, "主动技能");
            addSkillRows(binding.lineupContainer, lineUp.positive, activity, false);
        }
        if(lineUp.negative.size() > 0) {
            addSectionTitle(binding.lineupContainer, "被动技能");
            addSkillRows(binding.lineupContainer, lineUp.negative, activity, false);
        }
        if(lineUp.stunt.size() > 0) {
            addSectionTitle(binding.lineupContainer, "绝技技能");
            addSkillRows(binding.lineupContainer, lineUp.stunt, activity, false);
        }
        if(lineUp.talent.size() > 0) {
            addSectionTitle(binding.lineupContainer, "天赋");
            addSkillRows(binding.lineupContainer, lineUp.talent, activity, true);
        }
    }

    /**
     * A null lineup is stored but leaves every view unchanged. Otherwise the player branch decides
     * which of two layouts the author row uses, and the skills, like, bookmark and comment views
     * are filled in after the text fields.
     */
    public void setLineUp(final QnLineUp lineup, ParticleDiffusionAnimView postAnimView, final FragmentManager activity){
        this.lineUp = lineup;
        if(this.lineUp != null){

            if(lineUp.player != null){
                binding.avatarView.setVisibility(VISIBLE);
                AppImageLoader.getInstance().displayImage(lineup.player.getAvatarUrl(),
                        binding.avatarView, AppImageLoader.getInstance().getAvatarOptions());
                binding.avatarView.setHeadIconTag(lineup.player.tag);
                binding.avatarView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        UserHomePageActivity.start(v.getContext(), lineup.player.userId);
                    }
                });

                binding.nameText.setVisibility(VISIBLE);
                binding.nameText.setText(lineup.player.nickname);
                // Calling equals on the literal makes a null certStatus count as not passed instead
                // of throwing.
                if ("pass".equals(lineup.player.certStatus)) {
                    binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_badge_real, 0);
                    int margin = binding.nameText.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                    ViewUtils2.bindTextClickArea(binding.getRoot(), binding.nameText, margin, new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            CertificationActivity.launchWithBasicUser(lineup.player, v.getContext());
                        }
                    });
                }

                binding.timeText.setVisibility(VISIBLE);
                binding.timeText.setText(lineUp.formatTimeLabel());

                binding.divider.setVisibility(VISIBLE);
                // With a player, the time sits next to the name and the separate label and second
                // divider are hidden.
                binding.noCertText.setVisibility(GONE);
                binding.divider2.setVisibility(GONE);
            } else {
                binding.avatarView.setVisibility(GONE);

                binding.nameText.setVisibility(GONE);
                // The name is hidden here, so any touch delegate left on the root is removed and
                // no enlarged area stays clickable.
                binding.getRoot().setTouchDelegate(null);

                binding.timeText.setVisibility(GONE);

                binding.divider.setVisibility(GONE);
                binding.noCertText.setVisibility(VISIBLE);
                // Without a player, the time label moves into this otherwise hidden text view.
                binding.noCertText.setText(lineup.formatTimeLabel());

                binding.divider2.setVisibility(VISIBLE);
            }

            EmojiUtils.setEmojiText(binding.titleText, lineup.title);

            binding.descText.setExpanded(true);
            EmojiUtils.setEmojiText(binding.descText, lineup.desc);

            // attributes and its school must be non-null here and in the skill click handlers.
            String name = lineUp.attributes.school.schoolName;
            int level = lineUp.attributes.level;
            String subtitle = lineup.attributes.scene;

            // Example: school name A, level 69 and scene B give "A • 69级 • B".
            binding.attributesText.setText(name + " • " + level + "级 • " + subtitle);

            bindSkills(activity);

            setupLikeButton(postAnimView);
            setupFavButton(postAnimView);

            // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale; a count of zero
            // still prints a full label here.
            binding.commentCountText.setText(String.format(Locale.ENGLISH, "共%d条评论", lineup.commentCount));
        }
    }

    /**
     * Works before setLineUp because binding is created in the constructor. Zero clears the text
     * instead of printing a zero count, unlike setLineUp.
     */
    public void setCommentCount(int count){
        binding.commentCountText.setText(count == 0 ? "": "共" + count + "条评论");
    }
}
