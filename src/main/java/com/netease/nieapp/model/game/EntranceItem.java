package com.netease.nieapp.model.game;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.util.ParamChecker;

public class EntranceItem implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "entry") @QDDQO
    public Jumper entry;

    @OQ00Q(QDDQO = "name") @QDDQO
    public String name;

    @OQ00Q(QDDQO = "mini_icon") @QDDQO
    public String miniIcon;

    @OQ00Q(QDDQO = "background_color") @QDDQO
    public String backgroundColor;

    public EntranceItem normalize(){
        // Validation
        miniIcon = ParamChecker.nullToEmpty(miniIcon, "icon");
        // An empty colour falls back to "#FFFFFF".
        backgroundColor = ParamChecker.defaultIfEmpty(backgroundColor, "#FFFFFF", "color");
        name = ParamChecker.nullToEmpty(name, "name");
        // A missing entry gets Jumper.createEmpty() and is not passed through normalize; an
        // existing entry is normalized. This method never returns null.
        if (entry == null) {
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }


}
