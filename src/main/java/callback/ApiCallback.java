package callback;

import com.netease.mkeylibcore.core.AsyncResult;

/** Receives the result of one of the key library's server calls, on the main thread. */
public interface ApiCallback<T> {
    void onResult(AsyncResult<T> result);
}
