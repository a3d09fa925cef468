package com.netease.nieapp.model;

import android.text.TextUtils;

import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.util.ValidationUtils;

import java.util.ArrayList;

import text.codec.StringDecoder;

public class GameInfo extends BaseResponse implements ValidationUtils.Validatable {

    @at.a_2
    @at.c_2(a = "game")
    public Game game;

    @at.a_2
    @at.c_2(a = "entrances")
    public Entrance2[] entrances;

    @at.a_2
    @at.c_2(a = "articles")
    public ArrayList<BaseNews> articles;

    @at.a_2
    @at.c_2(a = "share_data")
    public ShareData shareData;

    public GameInfo check() {
        if (ValidationUtils.isInvalid(game)) {
            return null;
        }

        if (shareData != null) {
            shareData = shareData.sanitize();
        }

        if (entrances == null) {
            entrances = new Entrance2[0];
        }

        for (Entrance2 entrance : entrances) {
            if (ValidationUtils.isInvalid(entrance)) {
                return null;
            }
        }

        if (articles == null) {
            articles = new ArrayList<>();
        }

        for (BaseNews news : articles) {
            if (ValidationUtils.isInvalid(news)) {
                return null;
            }
        }

        return this;
    }

    public static class Entrance2 implements ValidationUtils.Validatable {

        @at.a_2
        @at.c_2(a = "title")
        public String title;

        @at.a_2
        @at.c_2(a = "icon")
        public String icon;

        @at.a_2
        @at.c_2(a = "icon_small")
        public String iconSmall;

        @at.a_2
        @at.c_2(a = "entry")
        public Jumper entry;

        @Override
        public Object validate() {
            return check();
        }

        public Entrance2 check() {
            if (TextUtils.isEmpty(icon)) {
                return null;
            }

            if (TextUtils.isEmpty(iconSmall)) {
                return null;
            }

            if (ValidationUtils.isInvalid(entry)) {
                return null;
            }

            ValidationUtils.defaultIfNull(title, StringDecoder.decode(""));

            return this;
        }

    }

    @Override
    public Object validate() {
        return check();
    }

}
