/*
 * Turns a Throwable and optional text into an ANDROID_EXCEPTION event with four parameters;
 * formatStackTrace cuts the root cause's trace down to the app's own frames.
 */
package com.netease.nieapp.analytics.event;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class ExceptionPayload implements AnalyticsEvent {
    private HashMap<String, String> params;

    public ExceptionPayload(Throwable exception) {
        this(exception, null);
    }

    public ExceptionPayload(Throwable exception, String extra) {
        params = new HashMap<String, String>(4);
        // Type and message describe the outer exception, while the trace below is of its root
        // cause; either value may be null.
        params.put("type",exception.getClass().getCanonicalName());
        params.put("message", exception.getMessage());
        params.put("exception", formatStackTrace(exception));
        params.put("details", extra == null ? "N/A" : extra);
    }

    private static String formatStackTrace(Throwable exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        while (exception.getCause() != null) {
            exception = exception.getCause();
        }

        exception.printStackTrace(printWriter);
        stringWriter.flush();

        // Each indented frame becomes one piece; piece 0, the header with type and message, is
        // skipped by starting the loop at 1.
        String[] traces = stringWriter.toString().split("\\n\\s+");
        StringBuilder builder = new StringBuilder();

        for (int i = 1, len = traces.length; i < len; ++i) {
            // Example: "at com.netease.nieapp.ui.Foo.run(Foo.java:12)" becomes
            // "ui.Foo.run(Foo.java:12)"; if no frame matches, the result is empty.
            if (traces[i].contains("nieapp")) {
                builder.append(traces[i].replace("com.netease.nieapp.","").replaceAll(
                        "^\\s*at\\s*", ""));
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getEventName() {
        return "ANDROID_EXCEPTION";
    }
}
