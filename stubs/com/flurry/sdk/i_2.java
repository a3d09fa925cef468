// Stand-in for the SDK's optional module i_2, which comes in another artifact of the SDK than the
// one this app bundles; ModuleRegistrar registers it when present and goes on without it. It starts nothing.
package com.flurry.sdk;

import android.content.Context;

public class i_2 implements Module {
    @Override
    public void start(Context context) {
    }

    @Override
    public void stop() {
    }
}
