/*
 * Sets TextView text while forcing a metric refresh, and toggles text selection only when
 * DeviceUtils.isSupported allows it.
 */
package com.netease.nieapp.util;

import android.text.Spanned;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

public class TextViewUtils
{
    public static void setTextWithMetricRefresh(TextView textView, CharSequence text)
    {
        boolean newTextHasMetricSpan =
            (text instanceof Spanned) &&
            ((Spanned) text).getSpans(0, text.length(), MetricAffectingSpan.class).length != 0;
        boolean oldTextHasMetricSpan;
        if (!newTextHasMetricSpan) {
            oldTextHasMetricSpan = false;
            CharSequence oldText = textView.getText();
            if (oldText != null && oldText instanceof Spanned) {
                Spanned oldSpanned = (Spanned) oldText;
                oldTextHasMetricSpan =
                    oldSpanned.getSpans(0, oldSpanned.length(), MetricAffectingSpan.class).length != 0;
            }
        } else {
            oldTextHasMetricSpan = true;
        }
        // Runs when either the new or the old text holds a metric-affecting span. Setting the
        // scale to a different value and back makes TextView drop its cached layout, so widths
        // measured under the old spans are not reused.
        if (oldTextHasMetricSpan) {
            float textScaleX = textView.getTextScaleX();
            textView.setTextScaleX(1.0f + textScaleX);
            textView.setTextScaleX(textScaleX);
        }
        textView.setText(text);
    }

    public static void setTextSelectable(TextView textView, boolean selectable)
    {
        // When unsupported, the call is skipped and the view keeps its current selectable state.
        if (DeviceUtils.isSupported()) {
            textView.setTextIsSelectable(selectable);
        }
    }

    public static boolean isSelectableEnabled()
    {
        return DeviceUtils.isSupported();
    }
}
