/*
 * Builds a RatioFrameLayout from attributes setting frameRatio to 2.0 and frameRatioOrientation to
 * 1, then measures it at an exact 500 x 100. The declared ratio must be read back as 2.0, and the
 * width must be cut from the offered 500 down to the height times the ratio.
 */
package com.netease.nieapp.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {

    @Test
    public void declaredRatioAndOrientationCapTheWidthByTheHeight() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.frameRatio, "2.0")
                .addAttribute(R.attr.frameRatioOrientation, "1")
                .build();
        RatioFrameLayout layout = new RatioFrameLayout(RuntimeEnvironment.getApplication(), attrs);
        layout.addView(new View(RuntimeEnvironment.getApplication()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));

        assertEquals(2.0f, layout.getAspectRatio(), 0.001f);
        // 100 px of height times the ratio 2.0 gives 200 px, below the exact 500 offered.
        assertEquals(200, layout.getMeasuredWidth());
        assertEquals(100, layout.getMeasuredHeight());
    }
}
