/*
 * Gives typed fields to the fourteen id-carrying views of an inflated layout, so callers skip
 * findViewById. The static table assigns each view id a slot, and the constructor has mapBindings
 * walk the tree once into an array and casts each slot into its field. bind is the checked entry
 * point: it accepts only a root whose tag names this layout. No variables or observable fields
 * exist, so the dirty flag only goes from pending to cleared and executeBindings writes nothing to
 * the views.
 */
package com.netease.nieapp.databinding;

public class FragmentRegion2Binding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are array slots from mapBindings; for example R.id.game_icon is
     * slot 5, which the constructor casts to HeadIconImageView for gameIcon, while slot 0 is kept
     * for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.nieapp.R.id.coordinator_layout, 1);
        sViewsWithIds.put(com.netease.nieapp.R.id.app_bar_layout, 2);
        sViewsWithIds.put(com.netease.nieapp.R.id.header_content, 3);
        sViewsWithIds.put(com.netease.nieapp.R.id.banner_img, 4);
        sViewsWithIds.put(com.netease.nieapp.R.id.game_icon, 5);
        sViewsWithIds.put(com.netease.nieapp.R.id.game_name, 6);
        sViewsWithIds.put(com.netease.nieapp.R.id.game_list, 7);
        sViewsWithIds.put(com.netease.nieapp.R.id.roles, 8);
        sViewsWithIds.put(com.netease.nieapp.R.id.roles_title, 9);
        sViewsWithIds.put(com.netease.nieapp.R.id.role_icon, 10);
        sViewsWithIds.put(com.netease.nieapp.R.id.quick_entries_grid, 11);
        sViewsWithIds.put(com.netease.nieapp.R.id.tabs, 12);
        sViewsWithIds.put(com.netease.nieapp.R.id.view_pager, 13);
        sViewsWithIds.put(com.netease.nieapp.R.id.loading_view, 14);
    }
    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
        // views
    public final android.support.design.widget.AppBarLayout appBarLayout;
    public final android.widget.ImageView bannerImg;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final com.netease.nieapp.view.HeadIconImageView gameIcon;
    public final android.widget.LinearLayout gameList;
    public final android.widget.TextView gameName;
    public final android.widget.RelativeLayout headerContent;
    public final com.netease.nieapp.view.LoadingView loadingView;
    private final android.widget.FrameLayout root;
    public final com.netease.nieapp.view.ExpandedGridView quickEntryGrid;
    public final de.hdodenhof.circleimageview.CircleImageView roleIcon;
    public final android.widget.RelativeLayout rolesContainer;
    public final android.widget.TextView rolesTitle;
    public final com.netease.nieapp.view.NiePagerSlidingTabStrip tabs;
    public final android.support.v4.view.ViewPager viewPager;

    public FragmentRegion2Binding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The count 15 is slot 0 for the root plus slots 1 to 14 from the table, so adding an id
        // to the table needs this count raised to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[2];
        this.bannerImg = (android.widget.ImageView) bindings[4];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[1];
        this.gameIcon = (com.netease.nieapp.view.HeadIconImageView) bindings[5];
        this.gameList = (android.widget.LinearLayout) bindings[7];
        this.gameName = (android.widget.TextView) bindings[6];
        this.headerContent = (android.widget.RelativeLayout) bindings[3];
        this.loadingView = (com.netease.nieapp.view.LoadingView) bindings[14];
        this.root = (android.widget.FrameLayout) bindings[0];
        // With the tag nulled, a later bind call on this same root fails its tag check and throws,
        // so the root cannot be wrapped twice.
        this.root.setTag(null);
        this.quickEntryGrid = (com.netease.nieapp.view.ExpandedGridView) bindings[11];
        this.roleIcon = (de.hdodenhof.circleimageview.CircleImageView) bindings[10];
        this.rolesContainer = (android.widget.RelativeLayout) bindings[8];
        this.rolesTitle = (android.widget.TextView) bindings[9];
        this.tabs = (com.netease.nieapp.view.NiePagerSlidingTabStrip) bindings[12];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[13];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * True while mDirtyFlags is nonzero: it starts at -1, invalidateAll sets it to 1, and only
     * executeBindings sets it back to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns false whatever changed, since no observable field is registered here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Takes and zeroes the flags under the lock, so hasPendingBindings turns false; with no
     * variables, nothing is written to any view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentRegion2Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag also fails, because equals on the literal returns false for null, and
        // the exception text then shows null.
        if (!"layout/fragment_region2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegion2Binding(bindingComponent, view);
    }

    /**
     * No variable id is accepted; false tells the caller nothing was set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
