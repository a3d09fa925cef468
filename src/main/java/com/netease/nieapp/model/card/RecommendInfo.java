package com.netease.nieapp.model.card;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.List;

public class RecommendInfo implements ParamChecker.Validatable{

    @OQ00Q(QDDQO = "common_game_count")
    @QDDQO
    public int commonGameCount;

    @OQ00Q(QDDQO = "recommend_reasons")
    @QDDQO
    public List<String> recommendReasons;

    @OQ00Q(QDDQO = "games")
    @QDDQO
    public List<GameItem> games;

    /**
     * Never returns null. A negative count is logged and set to 0 (-2 gives 0).
     */
    public RecommendInfo normalize(){
        if(commonGameCount < 0){
            ParamChecker.logError("commonGameCount", "" + commonGameCount);
            commonGameCount = 0;
        }
        games = ParamChecker.validateNullableList(games);
        // Null becomes an empty list first, so filterNonEmpty always gets a list.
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
