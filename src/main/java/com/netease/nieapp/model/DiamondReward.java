package com.netease.nieapp.model;

import com.netease.nieapp.util.ParamChecker;

/**
 * Reply to the daily login diamond reward; only its status and message are read.
 */
public class DiamondReward extends BaseModel implements ParamChecker.Validatable<DiamondReward> {

    @Override
    public DiamondReward validate() {
        return this;
    }
}
