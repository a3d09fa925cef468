package android.support.v7.internal.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * The key library's tinted auto-complete field, which it placed in the support package: the
 * support library's own tinted field under the name that the library's screens inflate below API 21.
 */
public class MkeylibTintAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public MkeylibTintAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
