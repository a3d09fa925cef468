/*
 * Gives a Button a theme-coloured background when theming is on, built from three state entries:
 * pressed, disabled and default.
 */
package com.netease.mpay.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.netease.mpay.app.ThemeHelper;

public class ThemedButton extends Button {

    @SuppressWarnings("deprecation")
    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ThemeHelper.isEnabled()) {
            int stateNormalColor = ThemeHelper.getConfig(context).mButtonColor;
            // pressed color
            int alpha = (stateNormalColor >>> 24) * 153 >> 8;
            // Shifting left and then unsigned-right by 8 clears the alpha byte and keeps RGB, so
            // 0xFF3366CC becomes 0x003366CC and the pressed colour is 0x983366CC.
            int stateNormalColor2 = (stateNormalColor << 8) >>> 8;
            int statePressedColor = (alpha << 24) | stateNormalColor2;
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(statePressedColor));
            background.addState(new int[]{-android.R.attr.state_enabled},
                    new ColorDrawable(statePressedColor));
            // StateListDrawable uses the first entry that matches, so the empty state set must
            // come last as the fallback for every other state.
            background.addState(new int[]{}, new ColorDrawable(
                    ThemeHelper.getConfig(context).mButtonColor));
            this.setBackgroundDrawable(background);
        }
    }
}
