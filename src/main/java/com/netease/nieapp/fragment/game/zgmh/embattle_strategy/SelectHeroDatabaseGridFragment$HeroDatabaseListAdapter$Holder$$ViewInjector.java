/*
 * Fills a grid adapter's row holder with views found by id in source: the icon image, the name
 * text and the selected-layer view. reset sets all three back to null. Each lookup is required, so
 * a layout missing any of these ids fails in inject.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SelectHeroDatabaseGridFragment$HeroDatabaseListAdapter$Holder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SelectHeroDatabaseGridFragment.HeroDatabaseListAdapter.Holder target, Object source)
    {
        target.icon = ((ImageView)finder.findRequiredView(source, R.id.icon, StringDecoder.decode("")));
        target.name = ((TextView)finder.findRequiredView(source, R.id.name, StringDecoder.decode("")));
        // selectedLayer is kept as a plain View, so unlike the two fields above no cast is
        // applied.
        target.selectedLayer = finder.findRequiredView(source, R.id.selected_layer, StringDecoder.decode(""));
    }
    
    public static void reset(SelectHeroDatabaseGridFragment.HeroDatabaseListAdapter.Holder target)
    {
        target.icon = null;
        target.name = null;
        target.selectedLayer = null;
    }
}
