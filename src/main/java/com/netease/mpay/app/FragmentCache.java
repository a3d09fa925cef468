package com.netease.mpay.app;

import java.util.HashMap;

/**
 * The pages of the mobile login flow, by tag, so a page shown again keeps its state.
 */
class FragmentCache {
    private final HashMap<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    BaseFragment get(String tag) {
        return fragments.get(tag);
    }

    void put(String tag, BaseFragment fragment) {
        fragments.put(tag, fragment);
    }
}
