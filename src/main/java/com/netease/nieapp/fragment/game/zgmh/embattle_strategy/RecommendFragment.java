/*
 * Shows the recommended lineups by placing an EmbattleStrategyListFragment built with 0 into its
 * container once the view exists.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;

/**
 * 推荐
 */
public class RecommendFragment extends BaseFragment {
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_embattle_strategy_recommend, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Commits on every view creation, replacing any child already held in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, EmbattleStrategyListFragment.newInstance(0))
                .commit();
    }
}
