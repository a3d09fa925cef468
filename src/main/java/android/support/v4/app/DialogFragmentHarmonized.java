package android.support.v4.app;

/**
 * The dialog fragment that the account SDK places in the support package (its message dialogs
 * extend it): a DialogFragment that can also be shown after the host saved its state, which needs
 * DialogFragment's package-private flags.
 */
public class DialogFragmentHarmonized extends DialogFragment {

    /** Like {@link #show(FragmentManager, String)}, committing with state loss allowed. */
    public void showAllowStateLoss(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
