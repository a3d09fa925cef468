/*
 * Shows heroes in a three-column grid and reports taps to the host activity through
 * OnSelectHeroListener. The hero array arrives through the arguments bundle. Multi-select mode and
 * the preselection are set directly on the instance, so newInstance sets the mode before either
 * selection setter, and both setters depend on it. In multi-select mode the chosen ids live in
 * selectedHeroIds. In single-select mode one selectedHeroId is kept, and its cell shows the marker
 * and is disabled. Holder.bind reads that selection state to draw each cell's marker, and
 * onItemClick flips markers on screen and asks the listener.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseGridFragment;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.SquareFrameLayout;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SelectHeroDatabaseGridFragment extends BaseGridFragment {
    /**
     * In multi-select mode a true return on selection lets the marker turn on. The return value is
     * ignored when deselecting and in single-select mode.
     */
    public interface OnSelectHeroListener {
        boolean onHeroSelected(Hero hero, boolean selected);
    }

    private Hero[] heroes;
    private boolean multiSelect;
    /**
     * Filled only when multiSelect is true. Holder.bind reads it to decide which cells show the
     * marker.
     */
    private Set<String> selectedHeroIds = new HashSet<>();
    /**
     * Set only when multiSelect is false. It marks and disables one cell.
     */
    private String selectedHeroId;
    private OnSelectHeroListener listener;

    /**
     * The mode is set before the selection setters because both of them return early, or ignore
     * their input, unless the mode matches.
     */
    public static SelectHeroDatabaseGridFragment newInstance(Hero[] heroes, boolean multiSelect, Hero[] selection, String selectionId) {
        SelectHeroDatabaseGridFragment fragment = new SelectHeroDatabaseGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("heroes", heroes);
        fragment.setArguments(args);
        fragment.setMultiSelect(multiSelect);
        fragment.setSelectedHeroes(selection);
        fragment.setSelectedHeroId(selectionId);
        return fragment;
    }


    @Override
    public void onItemClick(GridView parent, View view, int position, long id) {
        // With no listener the toggle branch also runs, but a tap can then only clear a marker,
        // never set one.
        if (multiSelect || listener == null) {
            // 多选模式下允许勾选
            View selectedLayer = view.findViewById(R.id.selected_layer);
            int visibility = selectedLayer.getVisibility();
            // This branch changes only the cell's marker. selectedHeroIds is replaced only through
            // setSelectedHeroes, which Holder.bind reads when the cell is rebound.
            if (visibility == View.INVISIBLE) {
                if (listener != null &&
                        listener.onHeroSelected((Hero) parent.getAdapter().getItem(position), true)) {
                    selectedLayer.setVisibility(View.VISIBLE);
                }
            } else {
                // 不要勾选
                selectedLayer.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onHeroSelected((Hero) parent.getAdapter().getItem(position), false);
                }
            }
        } else {
            // 单选模式下不允许勾选
            Hero hero = (Hero) parent.getAdapter().getItem(position);
            // Tapping the current hero does nothing, and selectedHeroId is not updated here.
            if (selectedHeroId == null || !selectedHeroId.equals(hero.heroId)) {
                listener.onHeroSelected(hero, true);
            }
        }
    }

    public void setSelectedHeroId(String heroId) {
        if (!multiSelect) {
            selectedHeroId = heroId;
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Replaces the stored id set, then repaints only the cells on screen, if a view exists. Called
     * from newInstance before any view exists, it just stores the ids. heroes must be non-null
     * when multiSelect is true.
     */
    public void setSelectedHeroes(Hero[] heroes) {
        if (!multiSelect) {
            return;
        }
        selectedHeroIds.clear();
        for (Hero hero : heroes) {
            selectedHeroIds.add(hero.heroId);
        }
        if (getView() == null) {
            return;
        }
        // Child i shows adapter position firstVisible + i. For example, with first visible
        // position 6, child 2 is the hero at position 8.
        for (int i = 0; i < getGridView().getChildCount(); i++) {
            SquareFrameLayout view = (SquareFrameLayout) getGridView().getChildAt(i);
            Hero hero = (Hero) getGridView().getAdapter().getItem(getGridView().getFirstVisiblePosition() + i);
            View selectedLayer = view.findViewById(R.id.selected_layer);
            int visibility = selectedLayer.getVisibility();
            if (selectedHeroIds.contains(hero.heroId)) {
                if (visibility == View.INVISIBLE) {
                    selectedLayer.setVisibility(View.VISIBLE);
                }
            } else {
                if (visibility == View.VISIBLE) {
                    selectedLayer.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Uses the Activity form of onAttach, so the host activity itself must implement
            // OnSelectHeroListener. Otherwise attaching throws with an explanatory message.
            listener = (OnSelectHeroListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSelectHeroListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable[] parcelabeles = getArguments().getParcelableArray("heroes");
        // The bundle returns a Parcelable[], which cannot be cast to Hero[]. Arrays.copyOf builds
        // a true Hero[] and throws ArrayStoreException if any element is not a Hero.
        heroes = Arrays.copyOf(parcelabeles, parcelabeles.length, Hero[].class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        if (multiSelect) {
            // Multi-select adds 100dp to the bottom padding.
            getGridView().setPadding(padding, padding, padding, padding + ViewUtils2.dpToPx(getActivity(), 100.0F));
        } else {
            getGridView().setPadding(padding, padding, padding, padding);
        }
        getGridView().setVerticalSpacing(padding);
        getGridView().setHorizontalSpacing(padding);
        // With clipping off, cells scroll through the padding instead of being cut at its edge, so
        // the last row can rise above the bottom inset.
        getGridView().setClipToPadding(false);
        getGridView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getGridView().setNumColumns(3);
        getGridView().setSelector(android.R.color.transparent);
        getGridView().setFadingEdgeLength(0);
        getGridView().setVerticalFadingEdgeEnabled(false);
        getGridView().setHorizontalFadingEdgeEnabled(false);
        setGridAdapter(new HeroDatabaseListAdapter());
    }


    class HeroDatabaseListAdapter extends BaseAdapter {
        public Hero getHero(int position) {
            return heroes[position];
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // In single-select mode with selectedHeroId "a", the cell whose heroId is "a" is
            // disabled and every other cell stays enabled. In multi-select mode every cell is
            // enabled.
            return multiSelect || selectedHeroId == null || !selectedHeroId.equals(getHero(position).heroId);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new cell is inflated only when there is no recycled view. Its Holder is kept in
            // the view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_embattle_herodatabase, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.bind(getHero(position));
            return convertView;
        }

        class Holder {
            @Bind(R.id.icon)
            ImageView icon;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.selected_layer)
            View selectedLayer;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }

            public void bind(Hero hero) {
                AppImageLoader.getInstance().displayImage(hero.icon, icon);
                name.setText(hero.name);
                // alias must be a color string that Color.parseColor accepts, such as "#RRGGBB",
                // or binding throws IllegalArgumentException.
                name.setBackgroundColor(Color.parseColor(hero.alias));
                // Reset first because recycled cells may still show the previous hero's marker.
                // Only a matching id turns it back on.
                selectedLayer.setVisibility(View.INVISIBLE);
                if (multiSelect) {
                    if (selectedHeroIds.contains(hero.heroId)) {
                        selectedLayer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (selectedHeroId != null && selectedHeroId.equals(hero.heroId)) {
                        selectedLayer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
