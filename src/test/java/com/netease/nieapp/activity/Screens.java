package com.netease.nieapp.activity;

import com.netease.nieapp.storage.StaticConfigStore;
import com.netease.nieapp.widget.StaticResourceManager;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** What the screens' tests share: served static files, waiting on the app's background tasks. */
public final class Screens {
    private Screens() {
    }

    /**
     * Puts a static resource where the app's resource manager reads it, once the manager has
     * loaded its bundled package (which replaces the resource folder).
     */
    public static void putStatic(String name, String content) throws Exception {
        loadStatic();
        File file = new File(StaticResourceManager.getInstance().getResourcePath(name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /**
     * Puts the bundled static package back in place of what tests served: the resource folder
     * outlives a test, and the manager applies a package newer than the stored version.
     */
    public static void restoreBundledStatic() throws Exception {
        StaticConfigStore.getInstance().setEtag(-1);
        loadStatic();
    }

    private static void loadStatic() throws Exception {
        final boolean[] loaded = new boolean[1];
        StaticResourceManager.getInstance().load(new Runnable() {
            @Override
            public void run() {
                loaded[0] = true;
            }
        });
        idleUntil(() -> loaded[0]);
    }

    /** Runs the main looper until the condition holds (the app's background tasks run on their own threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
