/*
 * Keeps MobileLoginController.currentFragment in step with the fragment back stack, so back
 * presses reach the fragment on top.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

class BackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final MobileLoginController host;

    BackStackListener(MobileLoginController controller) {
        host = controller;
    }

    @Override
    public void onBackStackChanged() {
        // With an empty stack it falls back to the registry entry under a fixed decoded key.
        // Otherwise it finds the fragment whose tag equals the top entry's name, which relies on
        // transactions naming entries after their fragment's tag.
        if (host.fragmentManager.getBackStackEntryCount() <= 0) {
            host.currentFragment = host.fragmentRegistry.get(StringDecoder.decode(""));
        } else {
            String top = host.fragmentManager.getBackStackEntryAt(host.fragmentManager.getBackStackEntryCount() - 1).getName();
            host.currentFragment = (Channel) host.fragmentManager.findFragmentByTag(top);
        }
    }
}
