package android.support.v4.app;

/**
 * The dialog fragment that the account SDK places in the support package (its message dialogs
 * extend it): the support library's DialogFragment as it is.
 */
public class DialogFragmentHarmonized extends DialogFragment {
}
