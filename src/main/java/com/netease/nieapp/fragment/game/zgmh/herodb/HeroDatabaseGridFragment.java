/*
 * Shows one group of heroes as a three-column grid of icon-and-name tiles and opens a hero's
 * detail page when a tile is tapped. The factory puts the heroes and the color map in the
 * arguments, and onCreate reads them into fields. onViewCreated styles the grid and installs the
 * adapter. The adapter recycles rows through a holder that loads each icon and colors the name
 * band from the map.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.HeroDetailWVActivity;
import com.netease.nieapp.core.BaseGridFragment;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.view.RatioSelectorImageView;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.Arrays;
import java.util.HashMap;

public class HeroDatabaseGridFragment extends BaseGridFragment {

    private Hero[] heroes;

    private HashMap<String, String> colorMap;

    public static HeroDatabaseGridFragment newInstance(Hero[] heroes, HashMap<String, String> colorMap) {
        HeroDatabaseGridFragment fragment = new HeroDatabaseGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("heroes", heroes);
        args.putSerializable("colorMap", colorMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(GridView gridView, View view, int position, long id) {
        // The adapter's getItem returns the Hero at that position, so the cast holds; only heroId
        // is passed on to the detail activity.
        Hero hero = (Hero) gridView.getAdapter().getItem(position);
        HeroDetailWVActivity.start(getActivity(), hero.heroId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Parcelable[] heroParcelables = getArguments().getParcelableArray("heroes");
        // copyOf yields a real Hero[] from the Parcelable[] the bundle returns, checking each
        // element's type.
        this.heroes = Arrays.copyOf(heroParcelables, heroParcelables.length, Hero[].class);
        this.colorMap = (HashMap<String, String>) getArguments().getSerializable("colorMap");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_tiny);
        getGridView().setPadding(padding, padding, padding, padding);
        getGridView().setVerticalSpacing(padding);
        getGridView().setHorizontalSpacing(padding);
        // With clipping off, tiles scroll through the padding area instead of being cut off at its
        // edge.
        getGridView().setClipToPadding(false);
        getGridView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getGridView().setNumColumns(3);
        getGridView().setSelector(android.R.color.transparent);
        getGridView().setOnScrollListener(new AppImageLoader.ScrollPauseListener(true, true));

        setGridAdapter(new HeroDatabaseListAdapter());
    }

    class HeroDatabaseListAdapter extends BaseAdapter {

        public Hero getHero(int position) {
            return heroes[position];
        }

        @Override
        public int getCount() {
            return heroes.length;
        }

        @Override
        public Object getItem(int position) {
            return getHero(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the heroes array is set only in onCreate, so a position
            // keeps naming the same hero.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row already carries its Holder in its tag, so the view lookup runs once
            // per inflated row and later calls only rebind data.
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_herodatabase, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.bindHero(getHero(position));
            return convertView;
        }

        class Holder {
            @Bind(R.id.icon)
            RatioSelectorImageView icon;

            @Bind(R.id.name)
            TextView name;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bindHero(Hero hero) {
                AppImageLoader.getInstance().displayImage(hero.icon, icon, iconOptions);
                name.setText(hero.name);
                // colorMap must hold a six-digit RRGGBB value for the hero's color key, and the E6
                // prefix turns it into ARGB: "FF0000" becomes "#E6FF0000", red at alpha 230 of
                // 255. A missing key gives "#E6null", which parseColor rejects with an exception.
                String colorHexKey = "#E6" + colorMap.get(hero.color);
                name.setBackgroundColor(Color.parseColor(colorHexKey));
            }
        }
    }

    /**
     * Shared by every row: icons are cached in memory and on disk, and a placeholder drawable
     * shows until each image arrives.
     */
    private static final DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.img_default_wjsjk)
            .build();
}
