package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the older version's screens.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** {@link #show} under the name some screens use. */
    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
