package com.netease.nieapp.model.region;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

public class RegionGameList extends BaseResponse implements ValidationUtils.Validatable {
    @at.a_2
    @at.c_2(a = "games")
    public ArrayList<Game> games;

    @Override
    public Object validate() {
        return checkValid();
    }

    public RegionGameList checkValid() {
        games = ValidationUtils.removeInvalidItems(games);
        return this;
    }
}
