/*
 * Resource callback that, after a successful load, reads the heroes JSON through
 * StaticResourceManager, parses it into a HeroList and rebuilds the activity's heroIds from each
 * hero's methodDetail id.
 */
package com.netease.nieapp.activity.game.stzb;

import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.HeroList;
import com.netease.nieapp.widget.StaticResourceManager;

import java.util.ArrayList;

class TroopConfigActivity$20
implements StaticResourceManager.ResourceCallback {
    final TroopConfigActivity activity;

    TroopConfigActivity$20(TroopConfigActivity troopConfigActivity) {
        this.activity = troopConfigActivity;
    }

    @Override
    public void onLoadSuccess(String url) {
        byte[] bytes = StaticResourceManager.getInstance().read("s1-res/game/stzb/heroes.json");
        if (bytes != null) {
            String json = new String(bytes);
            HeroList heroList = new JsonHelper().fromJson(json, HeroList.class);
            if (heroList != null && heroList.getHeroes() != null) {
                // A new list replaces heroIds only after a usable parse, so a null read or failed
                // parse keeps the old list.
                this.activity.heroIds = new ArrayList<>();
                for (Hero hero : heroList.heroes) {
                    // Heroes without methodDetail are skipped: three heroes with one lacking it
                    // give two ids; repeated ids are kept.
                    if (hero.methodDetail == null) continue;
                    this.activity.heroIds.add(hero.methodDetail.id);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(String url) {
    }
}
