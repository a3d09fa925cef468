/*
 * Wraps the list of user game profile cards from the server and validates it as a whole: an empty
 * list rejects it, otherwise each card goes through ParamChecker.
 */
package com.netease.nieapp.model.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class CardList extends BaseModel implements ParamChecker.Validatable{

    @SerializedName("cards")
    @Expose
    public ArrayList<UserGameProfile> cards;

    /**
     * A null or zero-size list returns null instead of an empty CardList.
     */
    public CardList normalize(){
        if(cards == null || cards.size() == 0){
            ParamChecker.logWarning("cards", "empty");
            return null;
        }
        cards = ParamChecker.validateList(cards);
        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }
}
