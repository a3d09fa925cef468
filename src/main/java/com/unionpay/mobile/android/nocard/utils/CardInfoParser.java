package com.unionpay.mobile.android.nocard.utils;

import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.utils.JsonUtil;

import org.json.JSONObject;

/** Takes the paying card's details from a result answer into the model, for the result page. */
public final class CardInfoParser {

    private CardInfoParser() {
    }

    public static void parse(JSONObject json, TransactionData model) {
        model.cardNo = JsonUtil.getString(json, "cardNo");
        model.bankCode = JsonUtil.getString(json, "bankCode");
        model.bankName = JsonUtil.getString(json, "bankName");
        model.transId = JsonUtil.getString(json, "transId");
        model.amount = JsonUtil.getString(json, "amount");
    }
}
