/*
 * Fills an AlbumListActivity.Holder with two parallel sets of views, suffixed 1 and 2, each an
 * image, title, like text and wrapper layout; reset clears the same eight fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class AlbumListActivity$Holder$$ViewInjector {
    /**
     * The source must contain all eight ids, because findRequiredView throws on any missing view.
     */
    public static void inject(ButterKnife.Finder finder, final AlbumListActivity.Holder target, Object source) {
        target.mImg1 = (ImageView) finder.findRequiredView(source, R.id.img1, StringDecoder.decode(""));
        target.mTitle1 = (TextView) finder.findRequiredView(source, R.id.title1, StringDecoder.decode(""));
        target.mImg2 = (ImageView) finder.findRequiredView(source, R.id.img2, StringDecoder.decode(""));
        target.mTitle2 = (TextView) finder.findRequiredView(source, R.id.title2, StringDecoder.decode(""));
        target.mLikeText1 = (TextView) finder.findRequiredView(source, R.id.likeText1, StringDecoder.decode(""));
        target.mLikeText2 = (TextView) finder.findRequiredView(source, R.id.likeText2, StringDecoder.decode(""));
        target.mWrapper1 = (LinearLayout) finder.findRequiredView(source, R.id.wrapper1, StringDecoder.decode(""));
        target.mWrapper2 = (LinearLayout) finder.findRequiredView(source, R.id.wrapper2, StringDecoder.decode(""));
    }

    /**
     * Nulling every field drops the holder's view references, so inject must run again before the
     * holder is used.
     */
    public static void reset(AlbumListActivity.Holder target) {
        target.mImg1 = null;
        target.mTitle1 = null;
        target.mImg2 = null;
        target.mTitle2 = null;
        target.mLikeText1 = null;
        target.mLikeText2 = null;
        target.mWrapper1 = null;
        target.mWrapper2 = null;
    }
}
