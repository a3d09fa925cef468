package com.netease.nieapp.model;

import java.util.ArrayList;

/**
 * An animated emoji: its id, the text code sent in messages, its name, the cover drawable shown in
 * the picker and the frame drawables played in order.
 */
public class EmojiAnimation {
    public int id;
    public String category;
    public String name;
    public String code;
    public int coverRes;
    public ArrayList<Integer> frames;
}
