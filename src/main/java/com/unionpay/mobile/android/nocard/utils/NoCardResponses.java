package com.unionpay.mobile.android.nocard.utils;

import com.unionpay.mobile.android.model.CardNumber;
import com.unionpay.mobile.android.model.CardNumberFormat;
import com.unionpay.mobile.android.model.TransactionData;
import com.unionpay.mobile.android.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts the data of the server's answers into the model, each under the key of the model's field.
 * Each method returns 0, or 2 when the answer lacks what the next page needs.
 */
public final class NoCardResponses {

    private static final int INVALID = 2;

    private NoCardResponses() {
    }

    /** The input rules of the PIN page; with {@code keep}, the answer is kept to go back to. */
    public static int parse(TransactionData model, JSONObject json, boolean keep) {
        if (json == null) {
            return INVALID;
        }
        model.inputRules = JsonUtil.getJSONArray(json, "inputRules");
        model.alternateRules = JsonUtil.getJSONArray(json, "alternateRules");
        model.inputTip = JsonUtil.getString(json, "inputTip");
        model.submitConfig = JsonUtil.getJSONObject(json, "submitConfig");
        model.linkWidgetConfig = JsonUtil.getJSONObject(json, "linkWidgetConfig");
        model.extraWidgetConfig = JsonUtil.getJSONObject(json, "extraWidgetConfig");
        if (keep) {
            model.savedRules = json;
        }
        return isEmpty(model.inputRules) && isEmpty(model.alternateRules) ? INVALID : 0;
    }

    /** Goes back to a kept answer. */
    public static void restore(TransactionData model, JSONObject saved) {
        if (saved != null) {
            parse(model, saved, false);
        }
    }

    /** The fields to fill for the card chosen from the list. */
    public static int checkCardResponse(TransactionData model, JSONObject json, boolean keep) {
        if (json == null) {
            return INVALID;
        }
        model.cardWidgets = JsonUtil.getJSONArray(json, "cardWidgets");
        model.requestId = JsonUtil.getString(json, "requestId");
        if (keep) {
            model.savedResponse = json;
        }
        return isEmpty(model.cardWidgets) ? INVALID : 0;
    }

    /** The card list page after a card number was entered. */
    public static int checkInputResponse(TransactionData model, JSONObject json) {
        return parseRuleResult(model, json);
    }

    /** The card list page: the user's cards and what goes with them. */
    public static int parseRuleResult(TransactionData model, JSONObject json) {
        if (json == null) {
            return INVALID;
        }
        model.cardItems = cards(json);
        model.topWidgets = JsonUtil.getJSONArray(json, "topWidgets");
        model.inputWidgets = JsonUtil.getJSONArray(json, "inputWidgets");
        model.agreementData = JsonUtil.getJSONObject(json, "agreementData");
        model.hintData = JsonUtil.getJSONObject(json, "hintData");
        model.widgetsJson = JsonUtil.getString(json, "widgetsJson");
        return model.cardItems.isEmpty() && isEmpty(model.inputWidgets) ? INVALID : 0;
    }

    /** The ways to pay the order: earlier payments or saved cards. */
    public static int parsePayResult(TransactionData model, JSONObject json, boolean keep) {
        if (json == null) {
            return INVALID;
        }
        model.historyArray = JsonUtil.getJSONArray(json, "historyArray");
        model.tokenArray = JsonUtil.getJSONArray(json, "tokenArray");
        if (keep) {
            model.savedResponse = json;
        }
        return isEmpty(model.historyArray) && isEmpty(model.tokenArray) ? INVALID : 0;
    }

    private static List<CardNumberFormat> cards(JSONObject json) {
        List<CardNumberFormat> cards = new ArrayList<>();
        for (JSONArray card : JsonUtil.getJSONArrayList(json, "cardItems")) {
            cards.add(new CardNumber(JsonUtil.getStringAt(card, 0), JsonUtil.getStringAt(card, 1),
                    JsonUtil.getStringAt(card, 2), '\u0000'));
        }
        return cards;
    }

    private static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
