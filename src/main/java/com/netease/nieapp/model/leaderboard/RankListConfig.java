/*
 * Holds the leaderboard setup for one game: its code, a minimum Android width and the category
 * list. checkValid returns itself only if every check passes and null otherwise, and validate
 * forwards that result.
 */
package com.netease.nieapp.model.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;

public class RankListConfig implements ParamChecker.Validatable{

    @SerializedName("game_code")
    @Expose
    public String gameCode;


    @SerializedName("categories")
    @Expose
    public RankListCategory[] categories;

    @SerializedName("android_width")
    @Expose
    public float androidWidth;

    public RankListConfig checkValid(){
        if (StringUtils.isEmpty(gameCode)) {
            ParamChecker.logWarning("gameCode", gameCode);
            return null;
        }
        // Zero counts as invalid as well as negative widths.
        if(androidWidth<=0){
            ParamChecker.logWarning("inchMinWidth","error");
            return null;
        }
        // An empty array is rejected too, and so is any array holding an element that ParamChecker
        // judges invalid.
        if (categories==null||categories.length==0||ParamChecker.hasInvalidArray(categories)) {
            ParamChecker.logWarning("categories", "invalid");
            return null;
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
