package com.netease.mpay.app;

import android.support.v4.app.DQ000;

/**
 * Keeps currentFragment in step with the back stack so back presses reach the visible page. With
 * count 0 it falls back to the cached EnterMobile page and resets the title.
 */
class FragmentBackStackListener implements DQ000.OQ00Q {
    final MobileLoginFlow outer;

    FragmentBackStackListener(MobileLoginFlow flow) {
        super();
        this.outer = flow;
    }

    @Override
    public void onBackStackChanged() {
        int count = this.outer.fragmentManager.QQQ00();
        if(count <= 0) {
            this.outer.currentFragment = this.outer.fragmentCache.get("EnterMobile");
            this.outer.setTitle(this.outer.activity.getString(com.netease.mpay.app.widget.R.string.netease_mpay__login_phone_title));
        }
        else {
            String tag = this.outer.fragmentManager.QDDQO(count - 1).QD0DD();
            this.outer.currentFragment = (BaseFragment) this.outer.fragmentManager.QDDQO(tag);
        }
    }
}
