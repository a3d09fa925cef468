package util;

import android.content.Context;

/** Screen units of the older version's screens. */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {@link #dip2px} under the name some screens use. */
    public static int dipToPx(Context context, float dip) {
        return dip2px(context, dip);
    }
}
