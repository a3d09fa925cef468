package util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets a finished activity's images go: drops the drawables of its views so that their bitmaps
 * are not kept alive through the drawables' callbacks.
 */
public class ActivityCleaner {

    public static void cleanup(Activity activity) {
        unbind(activity.getWindow().getDecorView());
    }

    private static void unbind(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbind(group.getChildAt(i));
            }
        }
    }
}
