/*
 * Builds a fixed catalogue of eight animated emoji the first time it is asked for, and keeps it in
 * two shared static collections: a map keyed by id and a list in display order. Each entry has an
 * id, a cover drawable, a display name, a text code and an ordered list of frame drawables. Both
 * getters call loadAnimations first, so whichever runs first fills both collections.
 * buildAnimationDrawable turns one entry's frame list into a looping animation and never reads the
 * catalogue.
 */
package com.netease.nieapp.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.netease.nieapp.R;
import com.netease.nieapp.model.EmojiAnimation;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiAnimations {
    /**
     * Display order of the catalogue; it holds the same EmojiAnimation objects that are stored in
     * animationsById.
     */
    private static ArrayList<EmojiAnimation> defaultAnimations;
    /**
     * Lookup by numeric id; after loading, ids 1 through 8 each map to exactly one entry.
     */
    private static HashMap<Integer, EmojiAnimation> animationsById;

    /**
     * If either collection is null, both are rebuilt from scratch; once both are set, later calls
     * return at once. Callers that change the returned collections therefore change what every
     * later caller sees.
     */
    private static void loadAnimations() {
        if (defaultAnimations == null || animationsById == null) {
            defaultAnimations = new ArrayList<>();
            animationsById = new HashMap<>();

            // The one local variable is reused, but each block starts with a new object, so
            // entries already put in the map are not overwritten.
            EmojiAnimation animation = new EmojiAnimation();
            animation.id = 3;
            // The cover is one of the entry's own frame images, here frame 03.
            animation.coverRes = R.drawable.anim_baozi_52_03;
            animation.name = "哭";
            // ends with a zero-width space
            animation.code = "#52\u200b";
            // Frames play in list order, and a resource may repeat to hold or revisit a pose. Here
            // 03 appears at positions 2, 4 and 6, so the list has 11 entries but only 9 distinct
            // images.
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_52_01);
            animation.frames.add(R.drawable.anim_baozi_52_02);
            animation.frames.add(R.drawable.anim_baozi_52_03);
            animation.frames.add(R.drawable.anim_baozi_52_04);
            animation.frames.add(R.drawable.anim_baozi_52_03);
            animation.frames.add(R.drawable.anim_baozi_52_06);
            animation.frames.add(R.drawable.anim_baozi_52_03);
            animation.frames.add(R.drawable.anim_baozi_52_08);
            animation.frames.add(R.drawable.anim_baozi_52_09);
            animation.frames.add(R.drawable.anim_baozi_52_10);
            animation.frames.add(R.drawable.anim_baozi_52_11);
            // Keyed by id; a second put with the same id would replace the first entry, and the
            // list below would then get the later entry twice.
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 5;
            animation.coverRes = R.drawable.anim_baozi_109_03;
            animation.name = "阿弥陀佛";
            animation.code = "#109";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_109_01);
            animation.frames.add(R.drawable.anim_baozi_109_01);
            animation.frames.add(R.drawable.anim_baozi_109_03);
            animation.frames.add(R.drawable.anim_baozi_109_04);
            animation.frames.add(R.drawable.anim_baozi_109_03);
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 4;
            animation.coverRes = R.drawable.anim_baozi_123_03;
            animation.name = "抱抱";
            animation.code = "#123";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_123_01);
            animation.frames.add(R.drawable.anim_baozi_123_02);
            animation.frames.add(R.drawable.anim_baozi_123_03);
            animation.frames.add(R.drawable.anim_baozi_123_04);
            animation.frames.add(R.drawable.anim_baozi_123_05);
            animation.frames.add(R.drawable.anim_baozi_123_06);
            animation.frames.add(R.drawable.anim_baozi_123_07);
            animation.frames.add(R.drawable.anim_baozi_123_08);
            animation.frames.add(R.drawable.anim_baozi_123_09);
            animation.frames.add(R.drawable.anim_baozi_123_08);
            animation.frames.add(R.drawable.anim_baozi_123_11);
            animation.frames.add(R.drawable.anim_baozi_123_12);
            animation.frames.add(R.drawable.anim_baozi_123_08);
            animation.frames.add(R.drawable.anim_baozi_123_11);
            animation.frames.add(R.drawable.anim_baozi_123_12);
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 1;
            animation.coverRes = R.drawable.anim_baozi_127_01;
            animation.name = "乐极生悲";
            animation.code = "#127";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_127_01);
            animation.frames.add(R.drawable.anim_baozi_127_02);
            animation.frames.add(R.drawable.anim_baozi_127_01);
            animation.frames.add(R.drawable.anim_baozi_127_07);
            animation.frames.add(R.drawable.anim_baozi_127_01);
            animation.frames.add(R.drawable.anim_baozi_127_02);
            animation.frames.add(R.drawable.anim_baozi_127_01);
            animation.frames.add(R.drawable.anim_baozi_127_07);
            animation.frames.add(R.drawable.anim_baozi_127_09);
            animation.frames.add(R.drawable.anim_baozi_127_10);
            animation.frames.add(R.drawable.anim_baozi_127_09);
            animation.frames.add(R.drawable.anim_baozi_127_12);
            animation.frames.add(R.drawable.anim_baozi_127_09);
            animation.frames.add(R.drawable.anim_baozi_127_10);
            animation.frames.add(R.drawable.anim_baozi_127_09);
            animation.frames.add(R.drawable.anim_baozi_127_12);
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 8;
            animation.coverRes = R.drawable.anim_baozi_150_01;
            animation.name = "拍死";
            animation.code = "#150";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_150_01);
            animation.frames.add(R.drawable.anim_baozi_150_02);
            animation.frames.add(R.drawable.anim_baozi_150_03);
            animation.frames.add(R.drawable.anim_baozi_150_04);
            animation.frames.add(R.drawable.anim_baozi_150_05);
            animation.frames.add(R.drawable.anim_baozi_150_05);
            animation.frames.add(R.drawable.anim_baozi_150_05);
            animation.frames.add(R.drawable.anim_baozi_150_08);
            animation.frames.add(R.drawable.anim_baozi_150_09);
            animation.frames.add(R.drawable.anim_baozi_150_10);
            animation.frames.add(R.drawable.anim_baozi_150_11);
            animation.frames.add(R.drawable.anim_baozi_150_12);
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 6;
            animation.coverRes = R.drawable.anim_baozi_162_01;
            animation.name = "哼";
            animation.code = "#162";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_162_01);
            animation.frames.add(R.drawable.anim_baozi_162_02);
            animation.frames.add(R.drawable.anim_baozi_162_03);
            animation.frames.add(R.drawable.anim_baozi_162_04);
            animation.frames.add(R.drawable.anim_baozi_162_04);
            animation.frames.add(R.drawable.anim_baozi_162_04);
            animation.frames.add(R.drawable.anim_baozi_162_07);
            animation.frames.add(R.drawable.anim_baozi_162_08);
            animation.frames.add(R.drawable.anim_baozi_162_09);
            animation.frames.add(R.drawable.anim_baozi_162_10);
            animation.frames.add(R.drawable.anim_baozi_162_11);
            animation.frames.add(R.drawable.anim_baozi_162_12);
            animation.frames.add(R.drawable.anim_baozi_162_13);
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 2;
            animation.coverRes = R.drawable.anim_baozi_164_04;
            animation.name = "挖鼻孔";
            animation.code = "#164";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_164_01);
            animation.frames.add(R.drawable.anim_baozi_164_02);
            animation.frames.add(R.drawable.anim_baozi_164_03);
            animation.frames.add(R.drawable.anim_baozi_164_04);
            animation.frames.add(R.drawable.anim_baozi_164_05);
            animationsById.put(animation.id, animation);

            animation = new EmojiAnimation();
            animation.id = 7;
            animation.coverRes = R.drawable.anim_baozi_165_09;
            animation.name = "挥手绢";
            animation.code = "#165";
            animation.frames = new ArrayList<>();
            animation.frames.add(R.drawable.anim_baozi_165_01);
            animation.frames.add(R.drawable.anim_baozi_165_02);
            animation.frames.add(R.drawable.anim_baozi_165_03);
            animation.frames.add(R.drawable.anim_baozi_165_04);
            animation.frames.add(R.drawable.anim_baozi_165_05);
            animation.frames.add(R.drawable.anim_baozi_165_06);
            animation.frames.add(R.drawable.anim_baozi_165_07);
            animation.frames.add(R.drawable.anim_baozi_165_08);
            animation.frames.add(R.drawable.anim_baozi_165_09);
            animation.frames.add(R.drawable.anim_baozi_165_10);
            animation.frames.add(R.drawable.anim_baozi_165_11);
            animation.frames.add(R.drawable.anim_baozi_165_12);
            animationsById.put(animation.id, animation);

            // The list is filled by looking ids up only after all puts are done, so display order
            // (1, 8, 7, 3, 5, 4, 6, 2) is set here, not by the order of the blocks above. An id
            // missing from the map would add null.
            defaultAnimations.add(animationsById.get(1));
            defaultAnimations.add(animationsById.get(8));
            defaultAnimations.add(animationsById.get(7));
            defaultAnimations.add(animationsById.get(3));
            defaultAnimations.add(animationsById.get(5));
            defaultAnimations.add(animationsById.get(4));
            defaultAnimations.add(animationsById.get(6));
            defaultAnimations.add(animationsById.get(2));
        }
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public static HashMap<Integer, EmojiAnimation> getAnimationsById() {
        loadAnimations();
        return animationsById;
    }

    /**
     * Loads each frame resource afresh on every call and shows it for 100 ms. For example, the
     * 16-frame entry with id 1 repeats every 1.6 s. setOneShot(false) makes it loop until it is
     * stopped, and the caller must still start it.
     */
    public static AnimationDrawable buildAnimationDrawable(Context context, EmojiAnimation animation) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (int i = 0; i < animation.frames.size(); i++) {
            animationDrawable.addFrame(context.getResources().getDrawable(animation.frames.get(i)), 100);
        }
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * Returns the live shared list in display order.
     */
    public static ArrayList<EmojiAnimation> getDefaultAnimations() {
        loadAnimations();
        return defaultAnimations;
    }
}
