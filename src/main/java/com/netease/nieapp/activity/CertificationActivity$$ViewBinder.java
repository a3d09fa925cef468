/*
 * Binds the thirteen view fields of a CertificationActivity to the views with matching resource
 * ids, and clears them again. bind resolves each id through the Finder against the source, which
 * is the activity or view being searched, and casts the result where the field is narrower than
 * View. unbind sets the same fields back to null, so the target holds no views after teardown.
 * Both methods must list exactly the fields that carry @Bind on the activity, and the ids must
 * match those annotations.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

public class CertificationActivity$$ViewBinder<T extends CertificationActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup is required, so a missing id fails the whole bind. The quoted field text is only
     * used to name the field in that failure message, or when a cast fails.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView narrows the found View to the field's declared type, ToolbarView here, so a
        // layout that puts a different widget under this id fails here rather than later in the
        // activity.
        target.mToolbar = (ToolbarView) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mScrollView = (ScrollView) finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
        target.mHeadIcon = (HeadIconImageView) finder.castView(finder.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon'"), R.id.head_icon, "field 'mHeadIcon'");
        // Fields declared as plain View take the found view directly, with no castView step,
        // because there is nothing to narrow.
        target.mIconContainer = finder.findRequiredView(source, R.id.icon_container, "field 'mIconContainer'");
        target.mCertificationTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.certification_title, "field 'mCertificationTitle'"), R.id.certification_title, "field 'mCertificationTitle'");
        target.mBadge = finder.findRequiredView(source, R.id.badge, "field 'mBadge'");
        target.mCheckNickName = (TextView) finder.castView(finder.findRequiredView(source, R.id.check_nickname, "field 'mCheckNickName'"), R.id.check_nickname, "field 'mCheckNickName'");
        target.mCheckGender = (TextView) finder.castView(finder.findRequiredView(source, R.id.check_gender, "field 'mCheckGender'"), R.id.check_gender, "field 'mCheckGender'");
        target.mCheckAvatar = (TextView) finder.castView(finder.findRequiredView(source, R.id.check_avatar, "field 'mCheckAvatar'"), R.id.check_avatar, "field 'mCheckAvatar'");
        target.mCheckPhoto = (TextView) finder.castView(finder.findRequiredView(source, R.id.check_photo, "field 'mCheckPhoto'"), R.id.check_photo, "field 'mCheckPhoto'");
        target.mBottomBar = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
        target.mBottomShadow = finder.findRequiredView(source, R.id.bottom_shadow, "field 'mBottomShadow'");
        target.mCertificationButton = (CircularProgressButton) finder.castView(finder.findRequiredView(source, R.id.certification_button, "field 'mCertificationButton'"), R.id.certification_button, "field 'mCertificationButton'");
    }

    /**
     * Called on teardown. It nulls every field that bind set, in the same order, so that the views
     * can be released while the activity object lives on.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mScrollView = null;
        target.mHeadIcon = null;
        target.mIconContainer = null;
        target.mCertificationTitle = null;
        target.mBadge = null;
        target.mCheckNickName = null;
        target.mCheckGender = null;
        target.mCheckAvatar = null;
        target.mCheckPhoto = null;
        target.mBottomBar = null;
        target.mBottomShadow = null;
        target.mCertificationButton = null;
    }
}
