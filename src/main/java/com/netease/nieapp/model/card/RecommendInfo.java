/*
 * Holds the shared game count, recommendation reasons and game list for a card section; normalize
 * repairs each part and never returns null.
 */
package com.netease.nieapp.model.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.List;

public class RecommendInfo implements ParamChecker.Validatable{

    @SerializedName("common_game_count")
    @Expose
    public int commonGameCount;

    @SerializedName("recommend_reasons")
    @Expose
    public List<String> recommendReasons;

    @SerializedName("games")
    @Expose
    public List<GameItem> games;

    /**
     * A count of -2, for example, is logged and set to 0.
     */
    public RecommendInfo normalize(){
        if(commonGameCount < 0){
            ParamChecker.logError("commonGameCount", "" + commonGameCount);
            commonGameCount = 0;
        }
        games = ParamChecker.validateNullableList(games);
        // A null reasons list is replaced first so filterNonEmpty always receives a list.
        if(recommendReasons == null){
            recommendReasons = new ArrayList<>();
        }
        recommendReasons = ParamChecker.filterNonEmpty(recommendReasons);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
