package android.databinding;

import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.databinding.ActivityLoginChannelBinding;
import com.netease.nieapp.databinding.AdditionInfoDialogBinding;
import com.netease.nieapp.databinding.ItemForumBinding;
import com.netease.nieapp.databinding.ItemGameListBinding;
import com.netease.nieapp.databinding.ItemRecentPlayedGameBinding;
import com.netease.nieapp.databinding.ItemStzbDropdownParamsBinding;
import com.netease.nieapp.databinding.LoadingFooterBinding;
import com.netease.nieapp.databinding.RecyclerViewWithScrollBarBinding;
import com.netease.nieapp.databinding.RegionTabItemBinding;
import com.netease.nieapp.databinding.RoleItemBinding;

/**
 * The app's layout-to-binding map, which a data binding build generates: DataBindingUtil asks it
 * for the binding class of a layout, and for the layout of a root view's "layout/NAME_0" tag.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_login_channel) return ActivityLoginChannelBinding.bind(view, component);
        if (layoutId == R.layout.dialog_addition_info) return AdditionInfoDialogBinding.bind(view, component);
        if (layoutId == R.layout.item_forum) return ItemForumBinding.bind(view, component);
        if (layoutId == R.layout.item_game_list) return ItemGameListBinding.bind(view, component);
        if (layoutId == R.layout.item_recent_played_game) return ItemRecentPlayedGameBinding.bind(view, component);
        if (layoutId == R.layout.item_stzb_dropdown_params) return ItemStzbDropdownParamsBinding.bind(view, component);
        if (layoutId == R.layout.loading_footer_view_with_binding) return LoadingFooterBinding.bind(view, component);
        if (layoutId == R.layout.recycler_view_with_scroll_bar) return RecyclerViewWithScrollBarBinding.bind(view, component);
        if (layoutId == R.layout.item_region_fragment_tab) return RegionTabItemBinding.bind(view, component);
        if (layoutId == R.layout.item_role) return RoleItemBinding.bind(view, component);
        return null;
    }

    /** No layout of the app has a merge root, so none binds several root views. */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) return 0;
        switch (tag) {
            case "layout/activity_login_channel_0": return R.layout.activity_login_channel;
            case "layout/dialog_addition_info_0": return R.layout.dialog_addition_info;
            case "layout/item_forum_0": return R.layout.item_forum;
            case "layout/item_game_list_0": return R.layout.item_game_list;
            case "layout/item_recent_played_game_0": return R.layout.item_recent_played_game;
            case "layout/item_stzb_dropdown_params_0": return R.layout.item_stzb_dropdown_params;
            case "layout/loading_footer_view_with_binding_0": return R.layout.loading_footer_view_with_binding;
            case "layout/recycler_view_with_scroll_bar_0": return R.layout.recycler_view_with_scroll_bar;
            case "layout/item_region_fragment_tab_0": return R.layout.item_region_fragment_tab;
            case "layout/item_role_0": return R.layout.item_role;
            default: return 0;
        }
    }

    /** The names of the property ids that the bindings' setters announce. */
    String convertBrIdToString(int id) {
        switch (id) {
            case 1: return "lineUp";
            case 2: return "description";
            case 3: return "category";
            case 4: return "note";
            case 6: return "subtitle";
            case 7: return "hero";
            case 20: return "selected";
            case 22: return "visible";
            case 23: return "userFlag";
            case 24: return "value";
            case 61: return "content";
            case 62: return "label";
            case 63: return "thread";
            case 64: return "troopConfig";
            case 65: return "title";
            default: return null;
        }
    }
}
