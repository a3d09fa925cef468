/*
 * Makes parts of a TextView's text clickable and copies text to the clipboard. linkify turns its
 * varargs into LinkSpec pairs through getLinks and places a ListenerClickSpan over the first
 * occurrence of each link text. It then installs LinkMovementMethod so the spans receive touches.
 * copyText picks the clipboard API according to the SDK level.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.netease.mpay.Logger;

import text.codec.StringDecoder;

public class TextLinks {

    /**
     * <p>Simple implementation of linkify. getLinks(args) parsed link texts and OnClickListeners in args.
     * args must be provided in groups of 2: 1st String is link text, 2nd OnClickListener is clicker.
     * ListenerClickSpan handles clicks; NoUnderlineClickableSpan only changes text color to hardcoded green.</p>
     */
    private static ArrayList getLinks(Object... args) {
        ArrayList result = new ArrayList();
        if (args != null) {
            if (args.length >= 2) {
                for (int i = 0; i < args.length; i += 2) {
                    // Stops at the first pair whose types do not match, keeping the earlier pairs.
                    // An odd count reaches past the end and throws ArrayIndexOutOfBoundsException,
                    // which linkify catches, so no links are added at all.
                    if (args[i] instanceof String && args[i + 1] instanceof View.OnClickListener) {
                        result.add(new LinkSpec((String) args[i], (View.OnClickListener) args[i + 1]));
                    } else {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    private static void addClickSpan(SpannableStringBuilder ssb, View.OnClickListener listener, int start, int end) {
        ssb.setSpan(new ListenerClickSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void linkify(TextView textView, String text, Object... args) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        try {
            ArrayList links = getLinks(args);
            for (LinkSpec link : (ArrayList<LinkSpec>) links) {
                // Only the first occurrence is linked. Text that is not found gives -1, setSpan
                // then throws IndexOutOfBoundsException, and the catch skips that link and all
                // later ones while keeping the spans already added.
                int start = text.indexOf(link.text);
                addClickSpan(ssb, link.listener, start, start + link.text.length());
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.log(e);
        }
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
        // Without this movement method, ClickableSpans do not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * <p>Copy text to system clipboard.
     * In API11, the method is setPrimaryClip(ClipData)</p>
     */
    @SuppressWarnings("deprecation")
    public static boolean copyText(Context context, String text) {
        // Starts true, and copyTextApi11 also returns true, so the result is true whenever no
        // exception escapes.
        boolean copied = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copied = copyTextApi11(context, text);
        } else {
            ((android.text.ClipboardManager) context.getSystemService(StringDecoder.decode("")))
                    .setText(text);
        }
        return copied;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static boolean copyTextApi11(Context context, String text) {
        ((android.content.ClipboardManager) context.getSystemService(StringDecoder.decode("")))
                .setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    static abstract class NoUnderlineClickableSpan extends ClickableSpan{
        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link color and underline first; the two calls after it replace both.
            super.updateDrawState(ds);
            ds.setColor(Color.argb(255, 0, 204, 102));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Pairs a link text with its click listener as it passes from getLinks to linkify.
     */
    private static class LinkSpec {
        public String text;
        public View.OnClickListener listener;
        public LinkSpec(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
