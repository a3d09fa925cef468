/*
 * Binds sixteen views of the video player to its fragment: the video surface and its background,
 * the control bar with play/pause, progress, seek bar, fullscreen and two time texts, and an
 * overlay layer with its own play/pause button, failure view and text, cover and progress bar.
 * bind must finish before the fragment uses these fields, and unbind clears all of them.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class VideoPlayerFragment$$ViewBinder<T extends com.netease.nieapp.fragment.VideoPlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so one missing id stops binding with a message naming its
   * field. castView then converts the view to that field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The surface field comes from the video id, and its backdrop comes from the background id.
    view = finder.findRequiredView(source, R.id.video, "field 'mSurface'");
    target.mSurface = finder.castView(view, R.id.video, "field 'mSurface'");
    view = finder.findRequiredView(source, R.id.background, "field 'mSurfaceBackground'");
    target.mSurfaceBackground = finder.castView(view, R.id.background, "field 'mSurfaceBackground'");
    view = finder.findRequiredView(source, R.id.controls, "field 'mControlsView'");
    target.mControlsView = finder.castView(view, R.id.controls, "field 'mControlsView'");
    view = finder.findRequiredView(source, R.id.play_pause, "field 'mPlayPauseButton'");
    target.mPlayPauseButton = finder.castView(view, R.id.play_pause, "field 'mPlayPauseButton'");
    // The progress and progress_seeker ids go into two separate fields, mPlayProgress and
    // mPlayProgressSeeker.
    view = finder.findRequiredView(source, R.id.progress, "field 'mPlayProgress'");
    target.mPlayProgress = finder.castView(view, R.id.progress, "field 'mPlayProgress'");
    view = finder.findRequiredView(source, R.id.progress_seeker, "field 'mPlayProgressSeeker'");
    target.mPlayProgressSeeker = finder.castView(view, R.id.progress_seeker, "field 'mPlayProgressSeeker'");
    view = finder.findRequiredView(source, R.id.fullscreen, "field 'mFullscreenButton'");
    target.mFullscreenButton = finder.castView(view, R.id.fullscreen, "field 'mFullscreenButton'");
    view = finder.findRequiredView(source, R.id.time_left, "field 'mTimeLeftTextView'");
    target.mTimeLeftTextView = finder.castView(view, R.id.time_left, "field 'mTimeLeftTextView'");
    view = finder.findRequiredView(source, R.id.time_right, "field 'mTimeRightTextView'");
    target.mTimeRightTextView = finder.castView(view, R.id.time_right, "field 'mTimeRightTextView'");
    view = finder.findRequiredView(source, R.id.overlay_black, "field 'mVideoOverlayBlack'");
    target.mVideoOverlayBlack = finder.castView(view, R.id.overlay_black, "field 'mVideoOverlayBlack'");
    view = finder.findRequiredView(source, R.id.overlays, "field 'mVideoOverlays'");
    target.mVideoOverlays = finder.castView(view, R.id.overlays, "field 'mVideoOverlays'");
    // The overlay play/pause button is a separate view from the control-bar play_pause button
    // bound above.
    view = finder.findRequiredView(source, R.id.overlay_play_pause, "field 'mOverlayPlayPauseButton'");
    target.mOverlayPlayPauseButton = finder.castView(view, R.id.overlay_play_pause, "field 'mOverlayPlayPauseButton'");
    view = finder.findRequiredView(source, R.id.overlay_failure, "field 'mOverlayFailure'");
    target.mOverlayFailure = finder.castView(view, R.id.overlay_failure, "field 'mOverlayFailure'");
    view = finder.findRequiredView(source, R.id.overlay_failure_text, "field 'mOverlayFailureText'");
    target.mOverlayFailureText = finder.castView(view, R.id.overlay_failure_text, "field 'mOverlayFailureText'");
    view = finder.findRequiredView(source, R.id.overlay_cover, "field 'mOverlayCover'");
    target.mOverlayCover = finder.castView(view, R.id.overlay_cover, "field 'mOverlayCover'");
    view = finder.findRequiredView(source, R.id.overlay_progress_bar, "field 'mOverlayProgressBar'");
    target.mOverlayProgressBar = finder.castView(view, R.id.overlay_progress_bar, "field 'mOverlayProgressBar'");
  }

  /**
   * Nulls all sixteen fields in the order they were bound.
   */
  @Override public void unbind(T target) {
    target.mSurface = null;
    target.mSurfaceBackground = null;
    target.mControlsView = null;
    target.mPlayPauseButton = null;
    target.mPlayProgress = null;
    target.mPlayProgressSeeker = null;
    target.mFullscreenButton = null;
    target.mTimeLeftTextView = null;
    target.mTimeRightTextView = null;
    target.mVideoOverlayBlack = null;
    target.mVideoOverlays = null;
    target.mOverlayPlayPauseButton = null;
    target.mOverlayFailure = null;
    target.mOverlayFailureText = null;
    target.mOverlayCover = null;
    target.mOverlayProgressBar = null;
  }
}
