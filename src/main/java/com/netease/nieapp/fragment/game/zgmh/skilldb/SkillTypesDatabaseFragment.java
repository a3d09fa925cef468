/*
 * Shows one skill classification as a tabbed pager with one SkillListFragment page per display
 * value. The classification and color map come in through the arguments. onCreateView builds the
 * child-fragment adapter, attaches it to the ViewPager and ties the tab strip to the pager. Page
 * titles come from displayValues, and each page's skills come from the skillGroups entry at the
 * same index.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.zgmh.skilldb.SkillDbResponse;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

import java.util.HashMap;

public class SkillTypesDatabaseFragment extends BaseFragment {

    @Bind(R.id.tabs)
    protected NiePagerSlidingTabStrip mTabs;
    @Bind(R.id.skill_pages)
    protected ViewPager mPages;

    private SkillDbResponse.Classification classification;
    private HashMap<String, Integer> colorMap;

    public static SkillTypesDatabaseFragment newInstance(SkillDbResponse.Classification cls, HashMap<String, Integer> colorMap) {
        SkillTypesDatabaseFragment fragment = new SkillTypesDatabaseFragment();
        Bundle args = new Bundle();
        args.putParcelable("classification", cls);
        args.putSerializable("color_map", colorMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classification = getArguments().getParcelable("classification");
        colorMap = (HashMap<String, Integer>) getArguments().getSerializable("color_map");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_skill_database_types, container, false);
        ButterKnife.bind(this, view);

        TypesPagerAdapter adapter = new TypesPagerAdapter(getActivity(), getChildFragmentManager());

        for (int i = 0; i < classification.displayValues.size(); i++) {
            // One tab is added per display value, so the adapter's tab count matches getCount and
            // the indices used by getPageTitle and getItem.
            adapter.addTab("tab_" + i, null, null);
        }

        mPages.setAdapter(adapter);
        // A limit of count minus one keeps every page alive once it has been created. For 1 or 0
        // tabs the value drops below 1, and ViewPager raises it back to its minimum of 1.
        mPages.setOffscreenPageLimit(classification.displayValues.size() - 1);
        mTabs.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mTabs.setViewPager(mPages);
        // The adapter itself receives the tab strip's page changes.
        mTabs.setOnPageChangeListener(adapter);

        return view;
    }

    private class TypesPagerAdapter extends FragmentTabAdapter {


        public TypesPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public CharSequence getPageTitle(int page) {
            return classification.displayValues.get(page);
        }

        @Override
        public Fragment getItem(int i) {
            // Only page 0 sets up its list at once; the other pages wait for the delay or for
            // their tab to be selected.
            return SkillListFragment.newInstance(classification.skillGroups.get(i), colorMap, i == 0);
        }

        @Override
        public int getCount() {
            return classification.displayValues.size();
        }
    }
}
