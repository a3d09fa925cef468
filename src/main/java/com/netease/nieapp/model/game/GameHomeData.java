package com.netease.nieapp.model.game;

import com.QDDQO.QDDQO.QD00Q;
import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class GameHomeData extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "recommended") @QDDQO
    public ArrayList<QD00Q> recommended;

    @OQ00Q(QDDQO = "tabs") @QDDQO
    public ArrayList<KeyedName> tabs;

    @OQ00Q(QDDQO = "entrances") @QDDQO
    public ArrayList<EntranceItem> entrances;

    @OQ00Q(QDDQO = "game_desc") @QDDQO
    public GameDesc gameDesc;

    @OQ00Q(QDDQO = "role") @QDDQO
    public RoleInfo role;

    // 补充解析的字段
    @OQ00Q(QDDQO = "articles_parsed") @QDDQO
    public ArrayList<BaseNews> articles;

    /**
     * role and gameDesc are mandatory, and the whole home data is rejected with null if either
     * check yields null.
     */
    public GameHomeData normalize() {
        role = ParamChecker.checkOrNull(role, "role");
        if (role == null) {
            return null;
        }

        // Checked only after role passes, so gameDesc is left untouched when role fails.
        gameDesc = ParamChecker.checkOrNull(gameDesc, "gameDesc");
        if (gameDesc == null) {
            return null;
        }

        entrances = ParamChecker.validateNullableList(entrances);
        tabs = ParamChecker.validateNullableList(tabs);

        // Rebuilt from the raw recommended elements on every call, replacing any earlier articles.
        articles = BaseNews.parseNewsList(recommended);

        return this;
    }

    @Override
    public Object validate() {
        return normalize();
    }

}
