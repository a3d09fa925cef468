package com.netease.nieapp.model.discovery;

import android.text.TextUtils;

import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class GameInfo implements ValidationUtils.Validatable {

    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_GIFT = "gift";

    @Override
    public Object validate() {
        return checkValid();
    }

    @at.a_2
    @at.c_2(a = "labels")
    public ArrayList<String> labels;

    @at.a_2
    @at.c_2(a = "name")
    public String name;

    @at.a_2
    @at.c_2(a = "icon")
    public String icon;

    @at.a_2
    @at.c_2(a = "genre")
    public String genre;

    @at.a_2
    @at.c_2(a = "player_count")
    public int playerCount;

    @at.a_2
    @at.c_2(a = "phrase")
    public String phrase;

    public GameInfo checkValid() {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        // Keep only the known labels
        for (Iterator<String> it = labels.iterator(); it.hasNext();) {
            String label = it.next();
            if (!text.codec.StringDecoder.decode("").equals(label) && !text.codec.StringDecoder.decode("").equals(label)) {
                it.remove();
            }
        }
        if (TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(icon) ||
                TextUtils.isEmpty(genre) ||
                (playerCount == 0 && TextUtils.isEmpty(phrase))) {
            return null;
        }
        return this;
    }
}
