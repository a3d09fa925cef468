/*
 * Looks up each view that LeaderboardUserHeaderView marks with @Bind by its resource id and stores
 * it in the matching field, and clears those fields again on unbind. ButterKnife.bind in the
 * view's constructor calls bind. findRequiredView fails, naming the field in the given
 * description, when the id is absent from the inflated layout, and castView converts the found
 * view to the field's declared type.
 */
package com.netease.nieapp.view.leaderboard;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

/**
 * The type bound T lets the same binder fill any subclass of the header view.
 */
public class LeaderboardUserHeaderView$$ViewBinder<T extends LeaderboardUserHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Fields declared as plain View take the result of findRequiredView directly; typed fields
        // such as TextView or Button pass through castView first.
        target.mContentRoot = finder.findRequiredView(source, R.id.content_root, "field 'mContentRoot'");
        target.mNoRecordLayout = finder.findRequiredView(source, R.id.no_record_layout, "field 'mNoRecordLayout'");
        target.mNoRecordText = finder.castView(finder.findRequiredView(source, R.id.no_record_text, "field 'mNoRecordText'"), R.id.no_record_text, "field 'mNoRecordText'");
        target.mPlayGameButton = finder.castView(finder.findRequiredView(source, R.id.play_game, "field 'mPlayGameButton'"), R.id.play_game, "field 'mPlayGameButton'");
        target.mNotShowRoleInfoTip = finder.castView(finder.findRequiredView(source, R.id.not_show_role_info_tip, "field 'mNotShowRoleInfoTip'"), R.id.not_show_role_info_tip, "field 'mNotShowRoleInfoTip'");
        target.mLoginLayout = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
        target.mLogin = finder.castView(finder.findRequiredView(source, R.id.login, "field 'mLogin'"), R.id.login, "field 'mLogin'");
        target.mInfo = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
        target.mHeadIcon = finder.castView(finder.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon'"), R.id.head_icon, "field 'mHeadIcon'");
        target.mMedal = finder.castView(finder.findRequiredView(source, R.id.medal, "field 'mMedal'"), R.id.medal, "field 'mMedal'");
        target.mInfoContainer = finder.castView(finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'"), R.id.info_container, "field 'mInfoContainer'");
    }

    /**
     * Nulls all eleven fields set by bind, so any access to these views after unbinding sees null.
     */
    @Override
    public void unbind(T target) {
        target.mContentRoot = null;
        target.mNoRecordLayout = null;
        target.mNoRecordText = null;
        target.mPlayGameButton = null;
        target.mNotShowRoleInfoTip = null;
        target.mLoginLayout = null;
        target.mLogin = null;
        target.mInfo = null;
        target.mHeadIcon = null;
        target.mMedal = null;
        target.mInfoContainer = null;
    }
}
