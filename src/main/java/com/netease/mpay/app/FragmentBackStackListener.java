/*
 * Keeps MobileLoginFlow.currentFragment matched to the page on top of the back stack.
 */
package com.netease.mpay.app;

import android.support.v4.app.FragmentManager;

class FragmentBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final MobileLoginFlow outer;

    FragmentBackStackListener(MobileLoginFlow flow) {
        super();
        this.outer = flow;
    }

    @Override
    public void onBackStackChanged() {
        int count = this.outer.fragmentManager.getBackStackEntryCount();
        // An empty stack means the root phone-entry page is showing, since it is never pushed, so
        // it is taken from the cache and the title is reset.
        if(count <= 0) {
            this.outer.currentFragment = this.outer.fragmentCache.get("EnterMobile");
            this.outer.setTitle(this.outer.activity.getString(com.netease.mpay.app.widget.R.string.netease_mpay__login_phone_title));
        }
        else {
            // Back-stack names equal fragment tags in MobileLoginFlow, so the top entry's name
            // finds its fragment.
            String tag = this.outer.fragmentManager.getBackStackEntryAt(count - 1).getName();
            this.outer.currentFragment = (BaseFragment) this.outer.fragmentManager.findFragmentByTag(tag);
        }
    }
}
