/*
 * Fixed numeric resource ids used by the button: the attribute array it passes to
 * obtainStyledAttributes, the default stroke size and the default success icon.
 */
package com.netease.ps.circularprogressbutton;

/**
 * Resource ids of the button's attributes, drawables and dimensions.
 */
public final class ResourceIds {

    public static final class Styleable {
        /**
         * Order matters: the returned TypedArray is indexed by position in this array, so each
         * CircularProgressButton_cpb_* index below must match its attribute's slot among these
         * eleven entries.
         */
        public static final int[] CircularProgressButton = {2130772151
                , 2130772152, 2130772153
                , 2130772154, 2130772155, 2130772156
                , 2130772157, 2130772158, 2130772159
                , 2130772160, 2130772161};
        /**
         * Indexes 0 to 10 into the array above, read by initAttributes.
         */
        public static final int CircularProgressButton_cpb_inset_left = 0;
        public static final int CircularProgressButton_cpb_inset_top = 1;
        public static final int CircularProgressButton_cpb_inset_right = 2;
        public static final int CircularProgressButton_cpb_inset_bottom = 3;
        public static final int CircularProgressButton_cpb_corner_radius = 4;
        public static final int CircularProgressButton_cpb_stroke_size = 5;
        public static final int CircularProgressButton_cpb_loading_when_click = 6;
        public static final int CircularProgressButton_cpb_auto_animate_to_idle = 7;
        public static final int CircularProgressButton_cpb_wait_for_animation_finished = 8;
        public static final int CircularProgressButton_cpb_main_color = 9;
        public static final int CircularProgressButton_cpb_success_icon = 10;
    }

    public static final class Dimens {
        /**
         * Used when cpb_stroke_size is absent.
         */
        public static final int default_stroke_size = 2131165785;
    }

    public static final class DrawableIds {
        /**
         * Used when cpb_success_icon is absent.
         */
        public static final int ic_action_accept = 2130837957;
    }
}
