// Stand-in for the UI test robot's message handler (outside code, not in the tree): the SDK tells it of
// its events in debug builds; this one logs them.
package com.alipay.trobot.external;

import android.app.Activity;
import android.util.Log;

import com.alipay.test.ui.core.EventObject;

import java.util.Map;

public class DefaultMesssageHandler {

    private static final DefaultMesssageHandler INSTANCE = new DefaultMesssageHandler();

    public static DefaultMesssageHandler getInstance() {
        return INSTANCE;
    }

    public void handleEvent(EventObject event, Object data) {
        Log.d("DefaultMesssageHandler", event + " " + data);
    }

    /** A page of the given activity is shown: its name, a summary and the positions of its elements. */
    public void sendMessage(EventObject event, Activity activity, String page, String summary, Map elements) {
        Log.d("DefaultMesssageHandler", event + " " + activity.getClass().getSimpleName() + " " + page + " " + summary);
    }
}
