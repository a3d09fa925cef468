/*
 * Creates the API object for an app id. Each call replaces the one shared registry with a new one
 * holding the application context, and later callers read it through getInstance.
 */
package im.yixin.sdk.api;

import android.content.Context;

/**
 * 创建易信接口，并记住创建它的应用，供出错上报使用.
 */
public final class ApiRegistry {

    private static ApiRegistry instance;
    private final Context context;

    private ApiRegistry(Context context) {
        this.context = context;
    }

    public static synchronized YXApi createYXAPI(Context context, String appId) {
        instance = new ApiRegistry(context.getApplicationContext());
        return new YXAppChecker(context, appId);
    }

    /**
     * Null until createYXAPI has run at least once.
     */
    public static synchronized ApiRegistry getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
