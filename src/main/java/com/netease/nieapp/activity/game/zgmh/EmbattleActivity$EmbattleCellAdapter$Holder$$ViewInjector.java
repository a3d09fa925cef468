/*
 * Fills a grid cell's holder with the hero container, icon, name and position title found under
 * that cell's root view, and reset nulls all four.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleActivity$EmbattleCellAdapter$Holder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.EmbattleActivity.EmbattleCellAdapter.Holder target, Object source) {
        // mHero is kept as a plain View, while the other three are cast and throw
        // ClassCastException if the layout uses another widget type.
        target.mHero = finder.findRequiredView(source, R.id.hero, StringDecoder.decode(""));
        target.mIcon = (ImageView)finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
        target.mName = (TextView)finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
        target.mPositionTitle = (TextView)finder.findRequiredView(source, R.id.position_title, StringDecoder.decode(""));
    }

    public static void reset(com.netease.nieapp.activity.game.zgmh.EmbattleActivity.EmbattleCellAdapter.Holder target) {
        target.mHero = null;
        target.mIcon = null;
        target.mName = null;
        target.mPositionTitle = null;
    }
}
