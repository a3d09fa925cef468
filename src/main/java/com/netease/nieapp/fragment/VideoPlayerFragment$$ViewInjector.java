/*
 * Binds the video player's sixteen views into fields of a VideoPlayerFragment: the surface,
 * controls, progress, time labels and overlays. inject resolves each resource id from source with
 * a required lookup. reset nulls every one of those fields again, so inject must run after the
 * layout is inflated and reset when it is released.
 */
package com.netease.nieapp.fragment;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class VideoPlayerFragment$$ViewInjector {
  /**
   * Any missing id makes the finder throw, so the layout must hold all sixteen. Five fields take a
   * plain View with no cast, so any widget type fits there: background, controls, seeker, black
   * overlay and failure overlay.
   */
  public static void inject(ButterKnife.Finder finder, final VideoPlayerFragment target, Object source) {
    // Field and id names differ here, since the surface comes from the id video. Match by id, not
    // by field name, when changing the layout.
    target.mSurface = (SurfaceView) finder.findRequiredView(source, R.id.video, text.codec.StringDecoder.decode(""));
    target.mSurfaceBackground = finder.findRequiredView(source, R.id.background, text.codec.StringDecoder.decode(""));
    target.mControlsView = finder.findRequiredView(source, R.id.controls, text.codec.StringDecoder.decode(""));
    target.mPlayPauseButton = (ImageView) finder.findRequiredView(source, R.id.play_pause, text.codec.StringDecoder.decode(""));
    target.mPlayProgress = (ProgressBar) finder.findRequiredView(source, R.id.progress, text.codec.StringDecoder.decode(""));
    target.mPlayProgressSeeker = finder.findRequiredView(source, R.id.progress_seeker, text.codec.StringDecoder.decode(""));
    target.mFullscreenButton = (ImageView) finder.findRequiredView(source, R.id.fullscreen, text.codec.StringDecoder.decode(""));
    target.mTimeLeftTextView = (TextView) finder.findRequiredView(source, R.id.time_left, text.codec.StringDecoder.decode(""));
    target.mTimeRightTextView = (TextView) finder.findRequiredView(source, R.id.time_right, text.codec.StringDecoder.decode(""));
    target.mVideoOverlayBlack = finder.findRequiredView(source, R.id.overlay_black, text.codec.StringDecoder.decode(""));
    // The overlays container is cast to ViewGroup, so that id must name a layout container and not
    // a single widget.
    target.mVideoOverlays = (ViewGroup) finder.findRequiredView(source, R.id.overlays, text.codec.StringDecoder.decode(""));
    target.mOverlayPlayPauseButton = (ImageView) finder.findRequiredView(source, R.id.overlay_play_pause, text.codec.StringDecoder.decode(""));
    target.mOverlayFailure = finder.findRequiredView(source, R.id.overlay_failure, text.codec.StringDecoder.decode(""));
    target.mOverlayFailureText = (TextView) finder.findRequiredView(source, R.id.overlay_failure_text, text.codec.StringDecoder.decode(""));
    target.mOverlayCover = (ImageView) finder.findRequiredView(source, R.id.overlay_cover, text.codec.StringDecoder.decode(""));
    target.mOverlayProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.overlay_progress_bar, text.codec.StringDecoder.decode(""));
  }

  /**
   * Clears all sixteen fields that inject fills, in the same order, so the fragment holds no views
   * of a destroyed layout.
   */
  public static void reset(VideoPlayerFragment target) {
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
