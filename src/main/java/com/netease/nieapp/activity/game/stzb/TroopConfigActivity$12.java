/*
 * Resource callback that, after a successful load, reads the groups JSON through
 * StaticResourceManager, parses it into TroopGroups and stores it in the activity's groups field.
 */
package com.netease.nieapp.activity.game.stzb;

import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.model.stzb.TroopGroups;
import com.netease.nieapp.widget.StaticResourceManager;

class TroopConfigActivity$12
implements StaticResourceManager.ResourceCallback {
    final TroopConfigActivity activity;

    TroopConfigActivity$12(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    public void onLoadSuccess(String url) {
        // The url argument is not used; the same fixed path is read every time.
        byte[] bytes = StaticResourceManager.getInstance().read("s1-res/game/stzb/groups.json");
        if (bytes != null) {
            String json = new String(bytes);
            TroopGroups troopGroups = new JsonHelper().fromJson(json, TroopGroups.class);
            // A null read, a failed parse or a null group list leaves the earlier groups value in
            // place.
            if (troopGroups != null && troopGroups.getGroups() != null) {
                this.activity.groups = troopGroups;
            }
        }
    }

    @Override
    public void onLoadFailed(String url) {
    }
}
