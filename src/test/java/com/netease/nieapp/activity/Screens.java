package com.netease.nieapp.activity;

import com.netease.nieapp.widget.StaticResourceManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** What the screens' tests share: served static files, waiting on the app's background tasks. */
final class Screens {
    private Screens() {
    }

    /** Puts a static resource where the app's resource manager reads it. */
    static void putStatic(String name, String content) throws Exception {
        File file = new File(StaticResourceManager.getInstance().getResourcePath(name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /** Runs the main looper until the condition holds (the app's background tasks run on their own threads). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
