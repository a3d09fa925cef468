/*
 * Gson-mapped shop offer with counts, price, purchase limit and a link to the diamond task page.
 */
package com.netease.nieapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;

public class ShopItem extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("flower_count")
    @Expose
    public int flowerCount;

    @SerializedName("diamond_count")
    @Expose
    public int diamondCount;

    @SerializedName("price")
    @Expose
    public int price;

    @SerializedName("purchase_limit")
    @Expose
    public int purchaseLimit;

    @SerializedName("diamond_task_entry")
    @Expose
    public Jumper diamondTaskEntry;

    /**
     * Rejects the item at the first negative field, checked in the order flowerCount,
     * diamondCount, purchaseLimit, price, so only one warning is logged. Only a valid item has
     * diamondTaskEntry passed through ParamChecker.checkOrDefault with an empty Jumper as
     * fallback; a rejected item keeps it untouched.
     */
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
