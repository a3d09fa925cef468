/*
 * Connects the eight view fields of DiscoveryTreasureView to the views with matching ids in its
 * inflated layout, and releases them again. bind looks up each id with findRequiredView. The
 * quoted field description is used in the error raised when a view is absent. castView then
 * converts the found View to the field's declared type. unbind sets every field back to null so
 * the target no longer holds those views.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;

public class DiscoveryTreasureView$$ViewBinder<T extends DiscoveryTreasureView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // mRoot is declared as a plain View, so the result of the lookup is assigned without a
        // castView step.
        target.mRoot = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        // castView gives back the type the field declares, here DiscoveryLabelView; the id and
        // description are repeated so a type mismatch can name the field.
        target.mLabelView = finder.castView((View) finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'"), R.id.label_view, "field 'mLabelView'");
        target.mTreasureItemContainer = finder.castView((View) finder.findRequiredView(source, R.id.treasure_item_container, "field 'mTreasureItemContainer'"), R.id.treasure_item_container, "field 'mTreasureItemContainer'");
        target.mBannerImage = finder.castView((View) finder.findRequiredView(source, R.id.banner_img, "field 'mBannerImage'"), R.id.banner_img, "field 'mBannerImage'");
        target.mViewCountRoot = finder.castView((View) finder.findRequiredView(source, R.id.view_count_root, "field 'mViewCountRoot'"), R.id.view_count_root, "field 'mViewCountRoot'");
        target.mGameName = finder.castView((View) finder.findRequiredView(source, R.id.game_name, "field 'mGameName'"), R.id.game_name, "field 'mGameName'");
        target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.desc, "field 'mDesc'"), R.id.desc, "field 'mDesc'");
        target.mVisitMore = finder.castView((View) finder.findRequiredView(source, R.id.visit_more, "field 'mVisitMore'"), R.id.visit_more, "field 'mVisitMore'");
    }

    @Override
    public void unbind(T target) {
        target.mRoot = null;
        target.mLabelView = null;
        target.mTreasureItemContainer = null;
        target.mBannerImage = null;
        target.mViewCountRoot = null;
        target.mGameName = null;
        target.mDesc = null;
        target.mVisitMore = null;

    }
}
