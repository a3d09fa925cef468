/*
 * Keeps a full hero list and a filtered copy that the list view actually shows. Each setter stores
 * one criterion, possibly null, and rebuilds the filtered copy from scratch. Positions in
 * getCount, getHero, getView and the click callback all index the filtered copy. Rows bind a hero
 * plus the selectable flag, and the action button hands that row's hero to the listener.
 */
package com.netease.nieapp.adapter.game.stzb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.databinding.HeroItemBinding;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class HeroAdapter extends BaseAdapter {
    private List<Hero> heroes;
    private List<Hero> filteredHeroes;
    private Integer levelFilter = null;
    private String factionFilter = null;
    private String typeFilter = null;
    private HeroSelectListener selectListener;
    private boolean selectable;
    private Float costFilter = null;
    private ArrayList<String> excludedIds;

    /**
     * Runs the filters at once so getCount and getView work before any setter is called; a null
     * excludedIds means no hero is dropped by id.
     */
    public HeroAdapter(List<Hero> heroes, boolean selectable, ArrayList<String> excludedIds, HeroSelectListener selectListener) {
        this.heroes = heroes;
        this.selectListener = selectListener;
        this.selectable = selectable;
        this.excludedIds = excludedIds;
        applyFilters();
    }

    /**
     * Rebuilds from scratch on every call, so the order of setter calls does not matter, only the
     * final values. A hero stays only if it matches every filter that is set and its id is not
     * excluded. For example, with only factionFilter set, heroes of any level, type or cost pass
     * as long as country equals it.
     */
    private void applyFilters() {
        filteredHeroes = new ArrayList<Hero>();
        Hero hero;
        for (int i = 0; i < heroes.size(); i++) {
            hero = heroes.get(i);
            if (
                    (levelFilter != null && hero.quality != levelFilter)
                            || (factionFilter != null && !hero.country.equals(factionFilter))
                            || (typeFilter != null && !hero.type.equals(typeFilter))
                            || (costFilter != null && hero.cost != costFilter)
                            || (excludedIds != null
                            && excludedIds.contains(hero.id))
                    ) {
                continue;
            }
            filteredHeroes.add(hero);
        }
        // Tells the attached view to redraw from the new filtered list.
        notifyDataSetChanged();
    }

    public void setTypeFilter(String types) {
        this.typeFilter = types;
        applyFilters();
    }
    /**
     * The position counts in the filtered list, not in heroes, so the same hero can have a
     * different position after a filter change.
     */
    public Hero getHero(int position) {
        return filteredHeroes.get(position);
    }

    public void setCostFilter(Float cost) {
        this.costFilter = cost;
        applyFilters();
    }

    public void setLevelFilter(Integer level) {
        this.levelFilter = level;
        applyFilters();
    }

    public void setFactionFilter(String faction) {
        this.factionFilter = faction;
        applyFilters();
    }

    /**
     * Replaces the source list and refilters it with the current criteria, which are kept.
     */
    public void setHeroes(List<Hero> list) {
        heroes = list;
        applyFilters();
    }

    @Override
    public int getCount() {
        return filteredHeroes.size();
    }

    @Override
    public Object getItem(int position) {
        return getHero(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the filtered position, so it changes whenever the filters change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HeroItemBinding binding;
        // A new row stores its binding as the tag so recycled rows can reuse it without inflating
        // again.
        if (convertView == null) {
            binding = HeroItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (HeroItemBinding) convertView.getTag();
        }
        Hero hero = getHero(position);
        binding.setHero(hero);
        binding.setUserFlag(selectable);
        // A new listener is set on every bind, so a recycled row never keeps the previous row's
        // callback. The hero is looked up again at click time from the current filtered list.
        binding.actionButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (selectListener != null) {
                    selectListener.onHeroSelected(getHero(position));
                }
            }
        });

        return binding.getRoot();
    }

    public interface HeroSelectListener {
        void onHeroSelected(Hero hero);
    }
}
