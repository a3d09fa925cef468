package com.netease.nieapp.common;

/**
 * Base of the older version's screens that page fragments: the title bar of {@link BaseActivity}
 * (which is a FragmentActivity) under the name those screens use.
 */
public class BaseFragmentActivity extends BaseActivity {
}
