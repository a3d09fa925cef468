/*
 * Wraps android.os.Trace section markers so callers need no version checks; below API 18 both
 * methods do nothing, and sections must pair per thread.
 */
package com.netease.nieapp.trace;

import android.os.Build;
import android.os.Trace;

public abstract class TraceUtil {

    public static void endSection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }

    public static void beginSection(String sectionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(sectionName);
        }
    }
}
