package com.alipay.android.mini.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.net.Logger;
import app.payment.net.RequestBuilder;

/**
 * Reads the value of an action expression (see app.item.ActionType): its
 * arguments, comma-separated and each maybe quoted, and the placeholders in
 * them, written {name}, that stand for a field of the page.
 */
public class PlaceholderUtils {

    /** The arguments of {@code value}, unquoted; none for null. */
    public static String[] parseArgs(String value) {
        List<String> args = new ArrayList<String>();
        if (value != null) {
            StringBuilder arg = new StringBuilder();
            char quote = 0;
            for (char c : value.toCharArray()) {
                if (quote != 0) {
                    if (c == quote) {
                        quote = 0;
                    } else {
                        arg.append(c);
                    }
                } else if (c == '\'' || c == '"') {
                    quote = c;
                } else if (c == ',') {
                    args.add(arg.toString().trim());
                    arg.setLength(0);
                } else {
                    arg.append(c);
                }
            }
            args.add(arg.toString().trim());
        }
        return args.toArray(new String[args.size()]);
    }

    /** The field name of the placeholder in {@code arg}, or null if it has none. */
    public static String extractValue(String arg) {
        int start = arg == null ? -1 : arg.indexOf('{');
        int end = start < 0 ? -1 : arg.indexOf('}', start);
        return end < 0 ? null : arg.substring(start + 1, end);
    }

    /** {@code arg} with its placeholder replaced by {@code value}. */
    public static String replaceValue(String arg, String value) {
        String name = extractValue(arg);
        return name == null ? arg : arg.replace("{" + name + "}", value == null ? "" : value);
    }

    /** Keeps the settings a page's config action gives (a JSON object), as those of a server answer are kept. */
    public static void applyConfig(String value) {
        try {
            RequestBuilder.saveSettings(new JSONObject(value));
        } catch (JSONException e) {
            Logger.printException(e);
        }
    }
}
