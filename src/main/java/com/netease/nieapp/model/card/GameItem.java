package com.netease.nieapp.model.card;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtil;

public class GameItem implements ParamChecker.Validatable{

    @OQ00Q(QDDQO = "icon")
    @QDDQO
    public String icon;

    @OQ00Q(QDDQO = "name")
    @QDDQO
    public String name;

    @OQ00Q(QDDQO = "_id")
    @QDDQO
    public String gameId;

    /**
     * An item with an empty "_id" is dropped by returning null. Icon and name go through
     * nullToEmpty, tagged with their field names.
     */
    public GameItem normalize(){
        if(StringUtil.isEmpty(gameId)){
            ParamChecker.logWarning("id", gameId);
            return null;
        }
        icon = ParamChecker.nullToEmpty(icon, "icon");
        name = ParamChecker.nullToEmpty(name, "name");
        return this;
    }

    @Override
    public Object validate(){
        return normalize();
    }
}
