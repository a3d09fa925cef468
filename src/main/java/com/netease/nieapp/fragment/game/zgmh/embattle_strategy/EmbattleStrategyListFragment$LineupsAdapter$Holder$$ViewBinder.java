/*
 * Fills one list row holder with the views of its row layout and clears them on unbind. Eleven
 * views are looked up as required, so a row layout lacking any of them fails during bind.
 * user_icon and user_name are looked up as optional. A layout without them leaves headIcon and
 * username null, and Holder.bind checks for that before using them.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CollapsedTextView;
import com.netease.nieapp.view.HeadIconImageView;

public class EmbattleStrategyListFragment$LineupsAdapter$Holder$$ViewBinder<T extends EmbattleStrategyListFragment.LineupsAdapter.Holder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView((View) finder
                        .findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title,
                "field 'mTitle'");
        target.mTime = finder.castView((View) finder
                .findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
        target.mBody = finder.castView((View) finder.findRequiredView(source, R.id.body,
                "field 'mBody'"), R.id.body, "field 'mBody'");
        target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.desc,
                "field 'mDesc'"), R.id.desc, "field 'mDesc'");
        target.mEmbattle = finder.castView((View) finder.findRequiredView(source, R.id.embattle,
                "field 'mEmbattle'"), R.id.embattle, "field 'mEmbattle'");
        // comment, like and share are kept as plain View fields, so they are stored straight from
        // the lookup with no castView step.
        target.mComment = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
        target.mLike = finder.findRequiredView(source, R.id.like, "field 'mLike'");
        target.mLikeImg = finder.castView((View) finder
                .findRequiredView(source, R.id.like_img, "field 'mLikeImg'"), R.id.like_img,
                "field 'mLikeImg'");
        target.mShare = finder.findRequiredView(source, R.id.share, "field 'mShare'");
        target.mCommentCnt = finder.castView((View) finder
                        .findRequiredView(source, R.id.comment_count, "field 'mCommentCnt'"),
                R.id.comment_count, "field 'mCommentCnt'");
        target.mLikeCnt = finder.castView((View) finder
                        .findRequiredView(source, R.id.like_count, "field 'mLikeCnt'"),
                R.id.like_count, "field 'mLikeCnt'");
        // findOptionalView gets no description and yields null when the id is absent from the row.
        // castView then leaves the field null instead of failing, so both optional fields must be
        // null-checked wherever they are used.
        target.headIcon = finder.castView((View) finder
                        .findOptionalView(source, R.id.user_icon, null), R.id.user_icon,
                "field 'headIcon'");
        target.username = finder.castView((View) finder
                .findOptionalView(source, R.id.user_name, null), R.id.user_name, "field 'username'");
    }

    /**
     * Clears all thirteen fields, the optional pair included, so the holder keeps no references to
     * the row's views after unbinding.
     */
    @Override
    public void unbind(final T target) {
        target.mTitle = null;
        target.mTime = null;
        target.mBody = null;
        target.mDesc = null;
        target.mEmbattle = null;
        target.mComment = null;
        target.mLike = null;
        target.mLikeImg = null;
        target.mShare = null;
        target.mCommentCnt = null;
        target.mLikeCnt = null;
        target.headIcon = null;
        target.username = null;
    }
}
