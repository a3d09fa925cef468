/*
 * Binds five views of MyUploadActivity from a view source by resource id, and clears those same
 * fields again; inject must run before the activity uses the fields, and after reset they are
 * null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

public class MyUploadActivity$$ViewInjector {
	/**
	 * Each lookup goes through the Finder, which resolves the id within source and fails if no
	 * view is found; the result is cast to the field's declared type.
	 */
	public static void inject(ButterKnife.Finder finder, MyUploadActivity target, Object source) {
		target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
		target.mList = (NiePullToRefreshListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
		target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
		target.mTextViewHolder = (TextView) finder.findRequiredView(source, R.id.text_view_holder, StringDecoder.decode(""));
		target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
	}
	
	/**
	 * Nulls exactly the fields inject set, so the activity no longer holds its view references.
	 */
	public static void reset(MyUploadActivity target) {
		target.mToolbar = null;
		target.mList = null;
		target.mLoadingView = null;
		target.mTextViewHolder = null;
		target.mParticleDiffusionAnimView = null;
	}
}
