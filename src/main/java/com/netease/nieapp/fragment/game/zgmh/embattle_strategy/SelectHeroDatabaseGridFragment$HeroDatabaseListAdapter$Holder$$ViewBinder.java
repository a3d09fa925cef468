/*
 * Wires one grid cell's views into the hero list adapter's Holder. The icon and name views are
 * looked up as required and cast to ImageView and TextView. The selection overlay is kept as a
 * plain View, and unbind clears all three references.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SelectHeroDatabaseGridFragment$HeroDatabaseListAdapter$Holder$$ViewBinder<T extends SelectHeroDatabaseGridFragment.HeroDatabaseListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.selected_layer, "field 'selectedLayer'");
        // No cast is needed here because the Holder field is declared as View.
        target.selectedLayer = view;
    }

    @Override
    public void unbind(T target) {
        target.icon = null;
        target.name = null;
        target.selectedLayer = null;
    }
}
