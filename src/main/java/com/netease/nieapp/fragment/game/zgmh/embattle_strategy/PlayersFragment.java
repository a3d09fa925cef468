/*
 * Hosts two tabs, "最新" (newest) and "最热" (hottest), each of which swaps an
 * EmbattleStrategyListFragment into the container. The newest list is built with 2 and tagged
 * "new", and the hottest list is built with 1 and tagged "hot". ButterKnife fills mTabView in
 * onCreateView before onViewCreated adds the tabs. showNewList lets callers jump to the newest tab
 * and either create that list or tell the existing one to add a lineup.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.view.TabView;

/**
 * 玩家
 */
public class PlayersFragment extends BaseFragment {
    @Bind(R.id.tabview)
    TabView mTabView;

    public static PlayersFragment newInstance() {
        PlayersFragment fragment = new PlayersFragment();
        return fragment;
    }

    /**
     * Tab 0 is "最新" because it is added first. If no child is tagged "new", a fresh list built
     * with (2, true) replaces the container. Otherwise the existing list gets addNewLineup instead
     * of being recreated.
     */
    public void showNewList() {
        mTabView.setSelected(0);
        EmbattleStrategyListFragment embattleStrategyListFragment = (EmbattleStrategyListFragment) getChildFragmentManager().findFragmentByTag("new");
        if (embattleStrategyListFragment == null) {
            embattleStrategyListFragment = EmbattleStrategyListFragment.newInstance(2, true);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, embattleStrategyListFragment, "new")
                    .setTransition(4099)
                    .commit();
        } else {
            embattleStrategyListFragment.addNewLineup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_embattle_strategy_players, container, false);
        // Must run before onViewCreated, which uses mTabView straight away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each tap commits a new list fragment, so switching back to a tab rebuilds its list
        // rather than reusing an earlier one.
        mTabView.addTab("最新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, EmbattleStrategyListFragment.newInstance(2), "new")
                        .setTransition(4099)
                        .commit();
            }
        });
        mTabView.addTab("最热", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, EmbattleStrategyListFragment.newInstance(1), "hot")
                        .setTransition(4099)
                        .commit();
            }
        });

        // 默认选中
        if (savedInstanceState == null) {
            // Skipped on restore, because the child fragment manager brings back whichever list
            // was showing, and replacing it would discard that state.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, EmbattleStrategyListFragment.newInstance(2), "new")
                    .setTransition(4099)
                    .commit();
        }

    }
}
