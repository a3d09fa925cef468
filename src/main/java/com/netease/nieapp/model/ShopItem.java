package com.netease.nieapp.model;

import com.QDDQO.QDDQO.QDDQO.OQ00Q;
import com.QDDQO.QDDQO.QDDQO.QDDQO;
import com.netease.nieapp.util.ParamChecker;

public class ShopItem extends BaseModel implements ParamChecker.Validatable {

    @OQ00Q(QDDQO = "flower_count")
    @QDDQO
    public int flowerCount;

    @OQ00Q(QDDQO = "diamond_count")
    @QDDQO
    public int diamondCount;

    @OQ00Q(QDDQO = "price")
    @QDDQO
    public int price;

    @OQ00Q(QDDQO = "purchase_limit")
    @QDDQO
    public int purchaseLimit;

    @OQ00Q(QDDQO = "diamond_task_entry")
    @QDDQO
    public Jumper diamondTaskEntry;

    public ShopItem verify() {
        ShopItem shopItem = this;

        if (flowerCount < 0) {
            ParamChecker.logWarning("flowerCount", "error: " + flowerCount);
            shopItem = null;
        } else if (diamondCount < 0) {
            ParamChecker.logWarning("diamondCount", "error: " + diamondCount);
            shopItem = null;
        } else if (purchaseLimit < 0) {
            ParamChecker.logWarning("purchaseLimit", "error: " + purchaseLimit);
            shopItem = null;
        } else if (price < 0) {
            ParamChecker.logWarning("price", "error: " + price);
            shopItem = null;
        } else {
            diamondTaskEntry = ParamChecker.checkOrDefault(diamondTaskEntry, Jumper.createEmpty(), "jumper");
        }

        return shopItem;
    }

    @Override
    public Object validate() {
        return verify();
    }
}
