/*
 * Connects AccountActivity's annotated view fields to its inflated layout for ButterKnife. bind
 * works through the fields in a fixed sequence: it finds each view by resource id inside source,
 * assigns it to target, and narrows it with castView when the field type is more specific than
 * View. unbind sets the same fields back to null. bind must run after the layout exists, because
 * every lookup is required, and the fields are only usable between bind and unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;
import com.netease.ps.circularprogressbutton.CircularProgressButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter T lets this binder fill the fields of AccountActivity or of any subclass,
 * which inherit the same annotated fields; the binder itself keeps no state between calls.
 */
public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * finder decides where views are searched, and source is whatever was handed to bind, here the
     * activity itself. Each findRequiredView call fails with an error naming the field from its
     * description string when the id is absent from the layout, so an id renamed in the layout
     * must also be renamed here.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view to the assignment
        // right after it.
        View view;
        // Plain View fields such as this row container are assigned without a cast, because the
        // activity only changes their visibility and click listeners.
        view = (View) finder.findRequiredView(source, R.id.urs_container, "field 'mUrsContainer'");
        target.mUrsContainer = view;
        view = (View) finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        target.mDivider1 = view;
        view = (View) finder.findRequiredView(source, R.id.change_nickname_container, "field 'mChangeNicknameContainer'");
        target.mChangeNicknameContainer = view;
        view = (View) finder.findRequiredView(source, R.id.change_avatar_container, "field 'mChangeAvatarContainer'");
        target.mChangeAvatarContainer = view;
        view = (View) finder.findRequiredView(source, R.id.avatar_text, "field 'mAvatarText'");
        // castView checks the found view against the field type and reports a mismatch using the
        // same field description, so the layout element with this id must be a TextView or a
        // subclass of it.
        target.mAvatarText = (TextView) finder.castView(view, R.id.avatar_text, "field 'mAvatarText'");
        view = (View) finder.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
        target.mDivider3 = view;
        view = (View) finder.findRequiredView(source, R.id.logout_container, "field 'mLogoutContainer'");
        target.mLogoutContainer = view;
        view = (View) finder.findRequiredView(source, R.id.change_gender_container, "field 'mChangeGenderContainer'");
        target.mChangeGenderContainer = view;
        view = (View) finder.findRequiredView(source, R.id.change_area_container, "field 'mChangeAreaContainer'");
        target.mChangeAreaContainer = view;
        view = (View) finder.findRequiredView(source, R.id.area, "field 'mArea'");
        target.mArea = (TextView) finder.castView(view, R.id.area, "field 'mArea'");
        view = (View) finder.findRequiredView(source, R.id.divider4, "field 'mDivider4'");
        target.mDivider4 = view;
        view = (View) finder.findRequiredView(source, R.id.change_manifesto_container, "field 'mManifestoContainer'");
        target.mManifestoContainer = view;
        view = (View) finder.findRequiredView(source, R.id.manifesto_text, "field 'mManifestoText'");
        target.mManifestoText = (TextView) finder.castView(view, R.id.manifesto_text, "field 'mManifestoText'");
        view = (View) finder.findRequiredView(source, R.id.divider5, "field 'mDivider5'");
        target.mDivider5 = view;
        view = (View) finder.findRequiredView(source, R.id.change_favor_games_area, "field 'mChangeFavorGamesContainer'");
        target.mChangeFavorGamesContainer = view;
        view = (View) finder.findRequiredView(source, R.id.divider6, "field 'mDivider6'");
        target.mDivider6 = view;
        view = (View) finder.findRequiredView(source, R.id.liked_games_title, "field 'mLikedGamesTitle'");
        target.mLikedGamesTitle = (TextView) finder.castView(view, R.id.liked_games_title, "field 'mLikedGamesTitle'");
        view = (View) finder.findRequiredView(source, R.id.liked_games_container, "field 'mLikedGamesContainer'");
        // The liked-games row is bound as a LinearLayout because the activity clears it and adds
        // spacer views and game icons to it at run time.
        target.mLikedGamesContainer = (LinearLayout) finder.castView(view, R.id.liked_games_container, "field 'mLikedGamesContainer'");
        view = (View) finder.findRequiredView(source, R.id.favor_games, "field 'mLikedGamesTextView'");
        target.mLikedGamesTextView = (TextView) finder.castView(view, R.id.favor_games, "field 'mLikedGamesTextView'");
        view = (View) finder.findRequiredView(source, R.id.change_favored_gender_container, "field 'mFavoredGenderContainer'");
        target.mFavoredGenderContainer = (LinearLayout) finder.castView(view, R.id.change_favored_gender_container, "field 'mFavoredGenderContainer'");
        view = (View) finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        view = (View) finder.findRequiredView(source, R.id.favored_gender_text, "field 'mFavoredGenderText'");
        target.mFavoredGenderText = (TextView) finder.castView(view, R.id.favored_gender_text, "field 'mFavoredGenderText'");
        view = (View) finder.findRequiredView(source, R.id.homepage_container, "field 'mHomePageContainer'");
        target.mHomePageContainer = view;
        view = (View) finder.findRequiredView(source, R.id.urs_text, "field 'mUrsView'");
        target.mUrsView = (TextView) finder.castView(view, R.id.urs_text, "field 'mUrsView'");
        view = (View) finder.findRequiredView(source, R.id.nickname, "field 'mNickname'");
        target.mNickname = (TextView) finder.castView(view, R.id.nickname, "field 'mNickname'");
        view = (View) finder.findRequiredView(source, R.id.gender, "field 'mGender'");
        target.mGender = (TextView) finder.castView(view, R.id.gender, "field 'mGender'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        // The avatar field is the circular image view type, so the cast fails unless the layout
        // element with this id is that type.
        target.mAvatar = (CircleImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // The toolbar is the app's ToolbarView, whose title the activity rewrites with the
        // completion percentage.
        target.mToolbar = (ToolbarView) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.photo_container, "field 'mPhotoContainer'");
        target.mPhotoContainer = view;
        view = (View) finder.findRequiredView(source, R.id.photo_title, "field 'mPhotoTitle'");
        target.mPhotoTitle = (TextView) finder.castView(view, R.id.photo_title, "field 'mPhotoTitle'");
        view = (View) finder.findRequiredView(source, R.id.photo_text, "field 'mPhotoText'");
        target.mPhotoText = (TextView) finder.castView(view, R.id.photo_text, "field 'mPhotoText'");
        view = (View) finder.findRequiredView(source, R.id.photo_grid, "field 'mPhotoGrid'");
        // The photo grid is a GridView so the activity can set its column count, change its width
        // and attach a PhotoGridAdapter.
        target.mPhotoGrid = (GridView) finder.castView(view, R.id.photo_grid, "field 'mPhotoGrid'");
        view = (View) finder.findRequiredView(source, R.id.certification_container, "field 'mCertificationContainer'");
        target.mCertificationContainer = view;
        view = (View) finder.findRequiredView(source, R.id.certification_button, "field 'mCertificationButton'");
        // CircularProgressButton supplies the loading and progress states that the certification
        // flow switches between.
        target.mCertificationButton = (CircularProgressButton) finder.castView(view, R.id.certification_button, "field 'mCertificationButton'");
        view = (View) finder.findRequiredView(source, R.id.must_upload_avatar_tip, "field 'mMustUploadAvatarTip'");
        target.mMustUploadAvatarTip = view;
        view = (View) finder.findRequiredView(source, R.id.must_set_gender_tip, "field 'mMustSetGenderTip'");
        target.mMustSetGenderTip = view;
        view = (View) finder.findRequiredView(source, R.id.must_set_nickname_tip, "field 'mMustSetNicknameTip'");
        target.mMustSetNicknameTip = view;
        // Only the visibility of this view ever changes; it is the spacer above the avatar row in
        // find-friends mode.
        view = (View) finder.findRequiredView(source, R.id.change_avatar_container_top_margin, "field 'mChangeAvatarContainerTopMargin'");
        target.mChangeAvatarContainerTopMargin = view;
        view = (View) finder.findRequiredView(source, R.id.audio_info_container, "field 'mAudioInfoContainer'");
        target.mAudioInfoContainer = view;
        view = (View) finder.findRequiredView(source, R.id.audio_duration, "field 'mAudioDuration'");
        // The audio duration text is the last lookup; if any earlier id is missing, binding stops
        // before this point and leaves the later fields unset.
        target.mAudioDuration = (TextView) finder.castView(view, R.id.audio_duration, "field 'mAudioDuration'");
    }

    /**
     * unbind clears every field that bind assigned, in the same sequence, so the target keeps no
     * references to the views; any method call on these fields after this throws a
     * NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.mUrsContainer = null;
        target.mDivider1 = null;
        target.mChangeNicknameContainer = null;
        target.mChangeAvatarContainer = null;
        target.mAvatarText = null;
        target.mDivider3 = null;
        target.mLogoutContainer = null;
        target.mChangeGenderContainer = null;
        target.mChangeAreaContainer = null;
        target.mArea = null;
        target.mDivider4 = null;
        target.mManifestoContainer = null;
        target.mManifestoText = null;
        target.mDivider5 = null;
        target.mChangeFavorGamesContainer = null;
        target.mDivider6 = null;
        target.mLikedGamesTitle = null;
        target.mLikedGamesContainer = null;
        target.mLikedGamesTextView = null;
        target.mFavoredGenderContainer = null;
        target.mDivider2 = null;
        target.mFavoredGenderText = null;
        target.mHomePageContainer = null;
        target.mUrsView = null;
        target.mNickname = null;
        target.mGender = null;
        target.mAvatar = null;
        target.mToolbar = null;
        target.mPhotoContainer = null;
        target.mPhotoTitle = null;
        target.mPhotoText = null;
        target.mPhotoGrid = null;
        target.mCertificationContainer = null;
        target.mCertificationButton = null;
        target.mMustUploadAvatarTip = null;
        target.mMustSetGenderTip = null;
        target.mMustSetNicknameTip = null;
        target.mChangeAvatarContainerTopMargin = null;
        target.mAudioInfoContainer = null;
        target.mAudioDuration = null;
    }
}
