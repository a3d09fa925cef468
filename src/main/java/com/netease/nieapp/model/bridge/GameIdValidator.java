/*
 * Bridge payload holding a game id. validate() returns this when gameId is non-empty per
 * TextUtils.isEmpty, which treats null and "" alike, and null otherwise.
 */
package com.netease.nieapp.model.bridge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.netease.nieapp.util.ParamChecker;

public class GameIdValidator implements ParamChecker.Validatable {
    @SerializedName("gameid")
    @Expose
    public String gameId;

    @Override
    public Object validate() {
        return normalize();
    }


    public GameIdValidator normalize() {
        if(TextUtils.isEmpty(gameId)){
            ParamChecker.logWarning("gameId",gameId);
            return null;
        }else {
            return this;
        }
    }
}
