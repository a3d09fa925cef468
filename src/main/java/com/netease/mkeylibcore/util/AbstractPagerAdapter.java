/*
 * Declares an abstract base over the support-library PagerAdapter that adds no members.
 */
package com.netease.mkeylibcore.util;

public abstract class AbstractPagerAdapter extends android.support.v4.view.PagerAdapter {

}
