/*
 * Fills the view fields of a RegionHeaderView from a source view tree and clears them again.
 * inject asks the ButterKnife finder for each required view by resource id, casts it to the
 * field's declared type and stores it on the target. reset sets the same nineteen fields back to
 * null. The two methods must stay in step with the @Bind fields declared in RegionHeaderView.
 */
package com.netease.nieapp.view.region;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.FeatureSectorLayout;
import com.netease.nieapp.view.HScrollViewPager;
import com.netease.nieapp.view.HeadIconImageView;

import text.codec.StringDecoder;

public class RegionHeaderView$$ViewInjector {
    /**
     * Performs nineteen lookups in a fixed order, reusing one local View for each result before
     * casting it. Each lookup goes through findRequiredView, so any id that must resolve in the
     * source tree is treated as mandatory. A cast fails with ClassCastException if the layout
     * declares a different widget class for that id than the field type here. Adding a field to
     * RegionHeaderView means adding a matching lookup here and a matching null assignment in
     * reset.
     */
    public static void inject(ButterKnife.Finder finder, RegionHeaderView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_area, StringDecoder.decode(""));
        target.mHeadArea = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.username, StringDecoder.decode(""));
        target.mRoleName = (TextView) view;
        view = finder.findRequiredView(source, R.id.user_icon, StringDecoder.decode(""));
        target.mRoleIcon = (HeadIconImageView) view;
        view = finder.findRequiredView(source, R.id.switch_game, StringDecoder.decode(""));
        target.mSwitchRegion = (ImageView) view;
        view = finder.findRequiredView(source, R.id.detail_first_line_title, StringDecoder.decode(""));
        target.mGameName = (TextView) view;
        view = finder.findRequiredView(source, R.id.region_head, StringDecoder.decode(""));
        target.mRegionHeadArea = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.role_list_area, StringDecoder.decode(""));
        target.mRoleListArea = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.role_list_indicator, StringDecoder.decode(""));
        target.mRoleListIndicator = (CirclePagerIndicator) view;
        view = finder.findRequiredView(source, R.id.role_list, StringDecoder.decode(""));
        target.mRoleListPager = (HScrollViewPager) view;
        view = finder.findRequiredView(source, R.id.circle_btns_area, StringDecoder.decode(""));
        target.mCircleBtnsArea = (FeatureSectorLayout) view;
        // mLoginWrapper and mSwitchRoleContainer are declared as plain View, so these two results
        // are stored without a cast and accept any widget type from the layout.
        view = finder.findRequiredView(source, R.id.login_wrapper, StringDecoder.decode(""));
        target.mLoginWrapper = view;
        view = finder.findRequiredView(source, R.id.login_btn, StringDecoder.decode(""));
        target.mLoginBtn = (TextView) view;
        view = finder.findRequiredView(source, R.id.no_record_hint, StringDecoder.decode(""));
        target.mNoRecordHint = (TextView) view;
        view = finder.findRequiredView(source, R.id.anim_layer, StringDecoder.decode(""));
        target.mAnimLayer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.role_desc_container, StringDecoder.decode(""));
        target.mSwitchRoleContainer = view;
        view = finder.findRequiredView(source, R.id.level, StringDecoder.decode(""));
        target.mRoleLevel = (TextView) view;
        view = finder.findRequiredView(source, R.id.switch_role_arrow, StringDecoder.decode(""));
        target.mSwitchRoleArrow = (ImageView) view;
        view = finder.findRequiredView(source, R.id.region_dynamic_header, StringDecoder.decode(""));
        target.mRegionDynamicHeaderView = (RegionDynamicHeaderView) view;
        view = finder.findRequiredView(source, R.id.region_news_title_header, StringDecoder.decode(""));
        target.mRegionNewsTitleHeaderView = (RegionNewsTitleHeaderView) view;
    }

    /**
     * Clears exactly the fields that inject sets, so the target stops holding references to the
     * view tree. After this call, RegionHeaderView methods that touch these fields without a null
     * check throw NullPointerException. Only resumeDynamicHeader and pauseDynamicHeader check for
     * null.
     */
    public static void reset(RegionHeaderView target) {
        target.mHeadArea = null;
        target.mRoleName = null;
        target.mRoleIcon = null;
        target.mSwitchRegion = null;
        target.mGameName = null;
        target.mRegionHeadArea = null;
        target.mRoleListArea = null;
        target.mRoleListIndicator = null;
        target.mRoleListPager = null;
        target.mCircleBtnsArea = null;
        target.mLoginWrapper = null;
        target.mLoginBtn = null;
        target.mNoRecordHint = null;
        target.mAnimLayer = null;
        target.mSwitchRoleContainer = null;
        target.mRoleLevel = null;
        target.mSwitchRoleArrow = null;
        target.mRegionDynamicHeaderView = null;
        target.mRegionNewsTitleHeaderView = null;
    }
}
