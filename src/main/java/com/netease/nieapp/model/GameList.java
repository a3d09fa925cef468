package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

/**
 * Holds the "games" list; withDefaults replaces only the list reference.
 */
public class GameList extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "games")
    @QDDQO
    public ArrayList<Game2> games;

    public GameList withDefaults() {
        games = ParamChecker.validateNullableList(games);
        return this;
    }

    @Override
    public Object validate() {
        return withDefaults();
    }

}
