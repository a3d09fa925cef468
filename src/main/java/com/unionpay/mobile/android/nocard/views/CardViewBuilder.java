/*
 * Static helpers that turn rows of a JSON card array into a vertical stack of InfoRowWidget views.
 * They also provide two four-argument formatters and a lookup that logs and returns one string
 * field of a card object. BaseNoCardView.addItems uses createLayout for both its visible and its
 * hidden section.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.widgets.InfoRowWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public final class CardViewBuilder {
    /**
     * Both formatters fill a fixed pattern with the four arguments in the order given.
     */
    public static String formatString(String a, String n, String c, String cid) {
        return String.format(StringDecoder.decode(""), new Object[]{a, n, c, cid});
    }

    public static String formatText(String a, String n, String c, String cid) {
        return String.format(StringDecoder.decode(""), new Object[]{a, n, c, cid});
    }

    /**
     * Adds one row for each index from start up to end, stopping early at the array's length, so
     * an end past the list is harmless and start >= end yields an empty layout. Before a row is
     * shown, one of its fields gets a suffix appended when it does not already contain a marker
     * string. The row object is changed in place inside the passed array.
     */
    public static LinearLayout createLayout(Context context, JSONArray cardInfoJson, int start, int end) {
        LinearLayout cardView = new LinearLayout(context);
        cardView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        baseParams.topMargin = GlobalConstants.topMargin;
        JSONObject row = null;
        int i = start;
        while (i < end && i < cardInfoJson.length()) {
            try {
                row = cardInfoJson.getJSONObject(i);
                if (row != null) {
                    if (row.get(StringDecoder.decode("")) != "" && !row.get(StringDecoder.decode("")).toString().contains(StringDecoder.decode(""))) {
                        row.put(StringDecoder.decode(""), row.get(StringDecoder.decode("")) + StringDecoder.decode(""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cardView.addView(new InfoRowWidget(context, GlobalConstants.fullWidth, row));
            i++;
        }
        return cardView;
    }

    /**
     * Logs the field and returns that same string.
     */
    public static String getLoggedValue(JSONObject cardInfo) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + JsonUtil.getString(cardInfo, StringDecoder.decode("")));
        return JsonUtil.getString(cardInfo, StringDecoder.decode(""));
    }
}
