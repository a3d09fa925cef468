package app.transition;

import android.view.ViewGroup;

/**
 * Slides a pay window's content to another page: the shown content slides out, the callback puts the
 * other page in its place, and that slides in. A child page comes in from the right and leaves to it.
 */
public final class ViewSwapper {

    /** Puts the other page's views into the container once the shown content has left. */
    public interface SwapCallback {
        void onSwap();
    }

    private static final long DURATION = 200L;

    private ViewSwapper() {
    }

    public static void swapIn(ViewGroup container, SwapCallback callback) {
        slide(container, callback, -1);
    }

    public static void swapOut(ViewGroup container, SwapCallback callback) {
        slide(container, callback, 1);
    }

    private static void slide(final ViewGroup container, final SwapCallback callback, final int direction) {
        final float width = container.getWidth();
        container.animate().translationX(direction * width).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                callback.onSwap();
                container.setTranslationX(-direction * width);
                container.animate().translationX(0).setDuration(DURATION);
            }
        });
    }
}
