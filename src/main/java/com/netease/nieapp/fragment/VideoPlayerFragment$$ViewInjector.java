package com.netease.nieapp.fragment;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class VideoPlayerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoPlayerFragment target, Object source) {
    target.mSurface = (SurfaceView) finder.findRequiredView(source, R.id.video, a.auu.a_2.c(""));
    target.mSurfaceBackground = finder.findRequiredView(source, R.id.background, a.auu.a_2.c(""));
    target.mControlsView = finder.findRequiredView(source, R.id.controls, a.auu.a_2.c(""));
    target.mPlayPauseButton = (ImageView) finder.findRequiredView(source, R.id.play_pause, a.auu.a_2.c(""));
    target.mPlayProgress = (ProgressBar) finder.findRequiredView(source, R.id.progress, a.auu.a_2.c(""));
    target.mPlayProgressSeeker = finder.findRequiredView(source, R.id.progress_seeker, a.auu.a_2.c(""));
    target.mFullscreenButton = (ImageView) finder.findRequiredView(source, R.id.fullscreen, a.auu.a_2.c(""));
    target.mTimeLeftTextView = (TextView) finder.findRequiredView(source, R.id.time_left, a.auu.a_2.c(""));
    target.mTimeRightTextView = (TextView) finder.findRequiredView(source, R.id.time_right, a.auu.a_2.c(""));
    target.mVideoOverlayBlack = finder.findRequiredView(source, R.id.overlay_black, a.auu.a_2.c(""));
    target.mVideoOverlays = (ViewGroup) finder.findRequiredView(source, R.id.overlays, a.auu.a_2.c(""));
    target.mOverlayPlayPauseButton = (ImageView) finder.findRequiredView(source, R.id.overlay_play_pause, a.auu.a_2.c(""));
    target.mOverlayFailure = finder.findRequiredView(source, R.id.overlay_failure, a.auu.a_2.c(""));
    target.mOverlayFailureText = (TextView) finder.findRequiredView(source, R.id.overlay_failure_text, a.auu.a_2.c(""));
    target.mOverlayCover = (ImageView) finder.findRequiredView(source, R.id.overlay_cover, a.auu.a_2.c(""));
    target.mOverlayProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.overlay_progress_bar, a.auu.a_2.c(""));
  }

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
