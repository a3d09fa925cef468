package com.netease.mkeylibcore.util;

import android.os.Bundle;

/** The outcome of a verification that runs over several steps: a result code with its data, or an error. */
public interface ResultCallback {
    void onComplete(int resultCode, Bundle bundle);

    void onError(int errorCode, String errorMessage);
}
