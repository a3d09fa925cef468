package com.netease.nieapp.adapter.game.zgmh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.zgmh.embattle.LineupUnit;
import com.netease.nieapp.widget.AppImageLoader;

/**
 * Shows a saved lineup's units on the nine-cell grid. Cells are filled column by column from the
 * back row, so cell i holds the unit whose position is CELL_POSITIONS[i], the same mapping the
 * send screen uses when it stores the positions.
 */
public class EmbattleCellAdapter extends BaseAdapter {
    private static final int[] CELL_POSITIONS = {7, 4, 1, 8, 5, 2, 9, 6, 3};

    private LineupUnit[] units;
    private final LayoutInflater inflater;

    public EmbattleCellAdapter(LineupUnit[] units, Context context) {
        this.units = units;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUnits(LineupUnit[] units) {
        this.units = units;
    }

    @Override
    public int getCount() {
        return CELL_POSITIONS.length;
    }

    /**
     * The unit standing on this cell, or null for an empty cell.
     */
    @Override
    public LineupUnit getItem(int cell) {
        for (LineupUnit unit : units) {
            if (unit.position == CELL_POSITIONS[cell]) {
                return unit;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int cell) {
        return cell;
    }

    @Override
    public View getView(int cell, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_embattle_cell_larger_nonclickable, parent, false);
        }
        View hero = view.findViewById(R.id.hero);
        LineupUnit unit = getItem(cell);
        if (unit == null) {
            hero.setVisibility(View.INVISIBLE);
            return view;
        }
        hero.setVisibility(View.VISIBLE);
        AppImageLoader.getInstance().displayImage(unit.icon, (ImageView) view.findViewById(R.id.icon));
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(unit.name);
        // The colour is a colour string from the server; a unit without one keeps the default.
        if (unit.color != null) {
            name.setBackgroundColor(Color.parseColor(unit.color));
        }
        return view;
    }
}
