/*
 * Splits a hero list into one page per class and shows each page as a grid in a tabbed pager. The
 * factory stores the heroes, the class definition and the color map in the arguments bundle.
 * onCreate reads them back and sorts the heroes into groups by a regular-expression match on one
 * hero field. onViewCreated then installs the pager adapter, which builds a grid fragment for a
 * group on demand and passes the shared color map along, and page selection is reported to the
 * hosting activity.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.HeroDatabaseActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.zgmh.herodb.Classes;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

public class HeroDatabaseEntryFragment extends BaseFragment {

    @Bind(R.id.pager_tab)
    NiePagerSlidingTabStrip mPagerTab;

    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * One list per class tab, index-aligned with heroClasses.displayValues; filled once in
     * onCreate and read by the adapter.
     */
    private ArrayList<ArrayList<Hero>> heroGroups;

    private Classes heroClasses;

    private HashMap<String, String> colorMap;

    /**
     * Everything goes into the arguments bundle so the system can rebuild the fragment with the
     * same data; onCreate reads getArguments() without a null check, so the fragment must be
     * created through this method.
     */
    public static Fragment newInstance(Hero[] heroes, Classes classes, HashMap<String, String> colorMap) {
        HeroDatabaseEntryFragment fragment = new HeroDatabaseEntryFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("heroes", heroes);
        args.putParcelable("classes", classes);
        args.putSerializable("colorMap", colorMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Parcelable[] heroParcelables = getArguments().getParcelableArray("heroes");
        // A Parcelable[] cannot be cast to Hero[], so copyOf builds a new Hero[] and checks each
        // element's type while copying.
        final Hero[] heroes = Arrays.copyOf(heroParcelables, heroParcelables.length, Hero[].class);
        this.heroClasses = getArguments().getParcelable("classes");
        this.colorMap = (HashMap<String, String>) getArguments().getSerializable("colorMap");

        // One empty group per display value, so the page count and the group count agree even for
        // classes that no hero matches.
        heroGroups = new ArrayList<>();
        for(String ignored : heroClasses.displayValues) {
            heroGroups.add(new ArrayList<Hero>());
        }

        // a hero joins every group whose pattern matches its value for the class key
        final Pattern[] patterns = new Pattern[heroClasses.searchValues.length];
        for(int i = 0; i < patterns.length; ++i) {
            patterns[i] = Pattern.compile(heroClasses.searchValues[i]);
        }
        // matches() needs the whole value to match: a pattern such as mage|priest accepts "mage"
        // but not "mage2". A hero can land in several groups or in none, and pattern i fills group
        // i, so searchValues must be no longer than displayValues.
        for(Hero hero : heroes) {
            for(int i = 0; i < heroClasses.searchValues.length; ++i) {
                final String realValue = hero.getByKey(heroClasses.key);
                if(realValue != null && patterns[i].matcher(realValue).matches()) {
                    heroGroups.get(i).add(hero);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamedatabase, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            public void onPageSelected(int position) {
                // The host is cast to HeroDatabaseActivity, so this fragment must live in that
                // activity; the null check skips the call once the fragment is detached.
                if(getActivity() != null) {
                    // onSelectionChanged is only reached on API 12 and above, matching
                    // @TargetApi(HONEYCOMB_MR1).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        ((HeroDatabaseActivity) getActivity()).onSelectionChanged();
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
            @Override
            public void onPageScrollStateChanged(int state){}
        });
        mPager.setAdapter(new ClassPagerAdapter(getChildFragmentManager()));
        mPagerTab.setViewPager(mPager);
    }

    private class ClassPagerAdapter extends FragmentPagerAdapter {

        public ClassPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return heroClasses.displayValues[position];
        }

        @Override
        public int getCount() {
            return heroClasses.displayValues.length;
        }

        @Override
        public Fragment getItem(int position) {
            final Hero[] heroes = new Hero[heroGroups.get(position).size()];
            return HeroDatabaseGridFragment.newInstance(heroGroups.get(position).toArray(heroes), colorMap);
        }
    }
}
