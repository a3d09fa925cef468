/*
 * Routes a share request to the sharer for its target code and keeps a static stash where content
 * can be parked under an int key and taken back once. dispatch maps each target constant to a
 * handler class, calls its share, and turns null content, an unknown target or any thrown error
 * into false. isAnyAvailable reports whether at least one of the four share services can be used.
 */
package com.netease.mpay.sharer;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

public class ShareDispatcher {
    /**
     * Static, so stashed content outlives any one dispatcher; an entry stays until takeContent
     * removes it.
     */
    private static SparseArray pendingContents = new SparseArray();

    Activity activity;
    SparseArray handlers;

    public ShareDispatcher(Activity act) {
        activity = act;
    }

    public static int stashContent(ShareContent content) {
        int key;
        if (content == null) {
            // -1 marks null content; nothing is stored for it.
            key = -1;
        } else {
            // The key is the object's hash code, so stashing the same object twice reuses one
            // entry.
            key = content.hashCode();
            pendingContents.put(key, content);
        }
        return key;
    }

    public static ShareContent takeContent(int key) {
        // An absent key gives null; the entry is removed, so a second take with the same key also
        // gives null.
        ShareContent content = (ShareContent) pendingContents.get(key);
        pendingContents.remove(key);
        return content;
    }

    public static boolean isAnyAvailable(Context context) {
        return YixinSharer.isYixinInstalled(context)
                || WeixinSharer.isApiReady(context)
                || WeiboSharer.isWeiboInstalled(context)
                || QqSharer.isAvailable(context);
    }

    public boolean dispatch(ShareContent content, int type) {
        if (content == null) {
            return false;
        }
        if (handlers == null) {
            handlers = new SparseArray();
        }
        ShareHandler handler = (ShareHandler) handlers.get(type);

        try {
            if (handler == null) {
                // Both Weixin targets share one handler class, as do both Yixin and both QQ
                // targets; the target code passed to share tells the handler which one.
                switch (type) {
                    case ShareActivity.SHARE_TO_WEIBO:
                        handler = new WeiboSharer(activity);
                        break;
                    case ShareActivity.SHARE_TO_WEIXIN_FRIEND:
                    case ShareActivity.SHARE_TO_WEIXIN_TIMELINE:
                        handler = new WeixinSharer(activity);
                        break;
                    case ShareActivity.SHARE_TO_YIXIN_FRIEND:
                    case ShareActivity.SHARE_TO_YIXIN_TIMELINE:
                        handler = new YixinSharer(activity);
                        break;
                    case ShareActivity.SHARE_TO_QQ_FRIEND:
                    case ShareActivity.SHARE_TO_QQ_QZONE:
                        handler = new QqSharer(activity);
                        break;
                    default:
                        return false;
                }
            }
            return handler.share(content, type);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
