/*
 * Maps the app's layouts to their binding classes in both directions. getDataBinder compares a
 * layout id with each known layout in turn and calls the matching class's static bind with the
 * view and component; getLayoutId turns a root view's tag into the layout id; convertBrIdToString
 * gives the property name for a numeric id. Unknown input yields null or 0 rather than an
 * exception, so callers must check the result. The layout lists in getDataBinder and getLayoutId
 * cover the same 31 layouts and must be changed together.
 */
package android.databinding;

import android.view.View;

import com.netease.nieapp.R;
import com.netease.nieapp.databinding.ActivityForumListBinding;
import com.netease.nieapp.databinding.ActivityGameSearchBinding;
import com.netease.nieapp.databinding.ActivityLoginChannelBinding;
import com.netease.nieapp.databinding.ActivityQnLineUpBinding;
import com.netease.nieapp.databinding.ActivityQnLineupDetailBinding;
import com.netease.nieapp.databinding.ActivityRegionListBinding;
import com.netease.nieapp.databinding.ActivityStzbLineupSearchBinding;
import com.netease.nieapp.databinding.AdditionInfoDialogBinding;
import com.netease.nieapp.databinding.FragmentNtesPointsPlaceHolderBinding;
import com.netease.nieapp.databinding.FragmentQnLineupListBinding;
import com.netease.nieapp.databinding.FragmentRegion2Binding;
import com.netease.nieapp.databinding.FragmentRegionTabBinding;
import com.netease.nieapp.databinding.HeroItemBinding;
import com.netease.nieapp.databinding.ItemForumBinding;
import com.netease.nieapp.databinding.ItemGameListBinding;
import com.netease.nieapp.databinding.ItemQnLineupBinding;
import com.netease.nieapp.databinding.ItemQnSkillBinding;
import com.netease.nieapp.databinding.ItemRankListBinding;
import com.netease.nieapp.databinding.ItemRecentPlayedGameBinding;
import com.netease.nieapp.databinding.ItemSendThreadPicBinding;
import com.netease.nieapp.databinding.ItemStzbDropdownParamsBinding;
import com.netease.nieapp.databinding.ItemThreadBinding;
import com.netease.nieapp.databinding.LineUpItemBinding;
import com.netease.nieapp.databinding.LoadingFooterBinding;
import com.netease.nieapp.databinding.PublishTroopConfigBinding;
import com.netease.nieapp.databinding.QnLineupDetailHeaderBinding;
import com.netease.nieapp.databinding.QnSkillDetailDialogBinding;
import com.netease.nieapp.databinding.RecyclerViewWithScrollBarBinding;
import com.netease.nieapp.databinding.RegionTabItemBinding;
import com.netease.nieapp.databinding.RoleItemBinding;
import com.netease.nieapp.databinding.StzbTroopConfigBinding;

/**
 * The app's layout-to-binding map, which a data binding build generates: DataBindingUtil asks it
 * for the binding class of a layout, and for the layout of a root view's "layout/NAME_0" tag.
 */
class DataBinderMapper {
    /**
     * The minimum API level, 14, that this mapper declares.
     */
    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Each layout id is compared in turn, and the first match returns its class's bind(view,
     * component); for example R.layout.item_forum gives ItemForumBinding.bind(view, component).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_forum_list) return ActivityForumListBinding.bind(view, component);
        if (layoutId == R.layout.activity_game_search) return ActivityGameSearchBinding.bind(view, component);
        if (layoutId == R.layout.activity_login_channel) return ActivityLoginChannelBinding.bind(view, component);
        if (layoutId == R.layout.activity_qn_line_up) return ActivityQnLineUpBinding.bind(view, component);
        if (layoutId == R.layout.activity_qn_lineup_detail) return ActivityQnLineupDetailBinding.bind(view, component);
        if (layoutId == R.layout.activity_region_list) return ActivityRegionListBinding.bind(view, component);
        if (layoutId == R.layout.activity_stzb_lineup_search) return ActivityStzbLineupSearchBinding.bind(view, component);
        // Class names do not always follow the layout's file name: dialog_addition_info binds with
        // AdditionInfoDialogBinding, so pairs must be kept exactly as listed.
        if (layoutId == R.layout.dialog_addition_info) return AdditionInfoDialogBinding.bind(view, component);
        if (layoutId == R.layout.fragment_ntes_points_place_holder) return FragmentNtesPointsPlaceHolderBinding.bind(view, component);
        if (layoutId == R.layout.fragment_qn_lineup_list) return FragmentQnLineupListBinding.bind(view, component);
        if (layoutId == R.layout.fragment_region2) return FragmentRegion2Binding.bind(view, component);
        if (layoutId == R.layout.fragment_region_tab) return FragmentRegionTabBinding.bind(view, component);
        // item_stzb_hero binds with HeroItemBinding, not a class named after the file.
        if (layoutId == R.layout.item_stzb_hero) return HeroItemBinding.bind(view, component);
        if (layoutId == R.layout.item_forum) return ItemForumBinding.bind(view, component);
        if (layoutId == R.layout.item_game_list) return ItemGameListBinding.bind(view, component);
        if (layoutId == R.layout.item_qn_lineup) return ItemQnLineupBinding.bind(view, component);
        if (layoutId == R.layout.item_qn_skill) return ItemQnSkillBinding.bind(view, component);
        if (layoutId == R.layout.item_rank_list) return ItemRankListBinding.bind(view, component);
        if (layoutId == R.layout.item_recent_played_game) return ItemRecentPlayedGameBinding.bind(view, component);
        if (layoutId == R.layout.item_send_thread_pic) return ItemSendThreadPicBinding.bind(view, component);
        if (layoutId == R.layout.item_stzb_dropdown_params) return ItemStzbDropdownParamsBinding.bind(view, component);
        if (layoutId == R.layout.item_thread) return ItemThreadBinding.bind(view, component);
        // item_lineup binds with LineUpItemBinding.
        if (layoutId == R.layout.item_lineup) return LineUpItemBinding.bind(view, component);
        // The loading footer layout's binding class is LoadingFooterBinding.
        if (layoutId == R.layout.loading_footer_view_with_binding) return LoadingFooterBinding.bind(view, component);
        // activity_publish_troop_config binds with PublishTroopConfigBinding; the same kind of
        // renaming holds for the header, dialog, tab, role and troop-config entries below.
        if (layoutId == R.layout.activity_publish_troop_config) return PublishTroopConfigBinding.bind(view, component);
        if (layoutId == R.layout.header_qn_lineup_detail) return QnLineupDetailHeaderBinding.bind(view, component);
        if (layoutId == R.layout.dialog_qn_skill_detail) return QnSkillDetailDialogBinding.bind(view, component);
        if (layoutId == R.layout.recycler_view_with_scroll_bar) return RecyclerViewWithScrollBarBinding.bind(view, component);
        if (layoutId == R.layout.item_region_fragment_tab) return RegionTabItemBinding.bind(view, component);
        if (layoutId == R.layout.item_role) return RoleItemBinding.bind(view, component);
        if (layoutId == R.layout.activity_stzb_troop_config) return StzbTroopConfigBinding.bind(view, component);
        // A layout id not listed here gives null, meaning the layout has no binding.
        return null;
    }

    /** No layout of the app has a merge root, so none binds several root views. */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // A null tag gives 0, the same answer as an unknown tag, and 0 is never a valid resource
        // id.
        if (tag == null) return 0;
        // A String switch compares with equals, so the tag must match exactly:
        // "layout/item_forum_0" gives R.layout.item_forum, while "layout/item_forum_1" or
        // "item_forum_0" falls to 0.
        switch (tag) {
            case "layout/activity_forum_list_0": return R.layout.activity_forum_list;
            case "layout/activity_game_search_0": return R.layout.activity_game_search;
            case "layout/activity_login_channel_0": return R.layout.activity_login_channel;
            case "layout/activity_qn_line_up_0": return R.layout.activity_qn_line_up;
            case "layout/activity_qn_lineup_detail_0": return R.layout.activity_qn_lineup_detail;
            case "layout/activity_region_list_0": return R.layout.activity_region_list;
            case "layout/activity_stzb_lineup_search_0": return R.layout.activity_stzb_lineup_search;
            case "layout/dialog_addition_info_0": return R.layout.dialog_addition_info;
            case "layout/fragment_ntes_points_place_holder_0": return R.layout.fragment_ntes_points_place_holder;
            case "layout/fragment_qn_lineup_list_0": return R.layout.fragment_qn_lineup_list;
            case "layout/fragment_region2_0": return R.layout.fragment_region2;
            case "layout/fragment_region_tab_0": return R.layout.fragment_region_tab;
            case "layout/item_stzb_hero_0": return R.layout.item_stzb_hero;
            case "layout/item_forum_0": return R.layout.item_forum;
            case "layout/item_game_list_0": return R.layout.item_game_list;
            case "layout/item_qn_lineup_0": return R.layout.item_qn_lineup;
            case "layout/item_qn_skill_0": return R.layout.item_qn_skill;
            case "layout/item_rank_list_0": return R.layout.item_rank_list;
            case "layout/item_recent_played_game_0": return R.layout.item_recent_played_game;
            case "layout/item_send_thread_pic_0": return R.layout.item_send_thread_pic;
            case "layout/item_stzb_dropdown_params_0": return R.layout.item_stzb_dropdown_params;
            case "layout/item_thread_0": return R.layout.item_thread;
            case "layout/item_lineup_0": return R.layout.item_lineup;
            case "layout/loading_footer_view_with_binding_0": return R.layout.loading_footer_view_with_binding;
            case "layout/activity_publish_troop_config_0": return R.layout.activity_publish_troop_config;
            case "layout/header_qn_lineup_detail_0": return R.layout.header_qn_lineup_detail;
            case "layout/dialog_qn_skill_detail_0": return R.layout.dialog_qn_skill_detail;
            case "layout/recycler_view_with_scroll_bar_0": return R.layout.recycler_view_with_scroll_bar;
            case "layout/item_region_fragment_tab_0": return R.layout.item_region_fragment_tab;
            case "layout/item_role_0": return R.layout.item_role;
            case "layout/activity_stzb_troop_config_0": return R.layout.activity_stzb_troop_config;
            default: return 0;
        }
    }

    /** The names of the property ids that the bindings' setters announce. */
    String convertBrIdToString(int id) {
        // Each id must stay paired with its name as listed; for example 7 gives "hero", and any id
        // not listed, such as 0, 5, 8 to 19, 21 or 25 to 60, gives null.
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
